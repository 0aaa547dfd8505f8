/* Stand-in for the Douyin open SDK (the Douyin app's share service): the videos of a share, as URIs. */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
