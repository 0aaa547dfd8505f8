/* Stand-in for the Kuaishou open SDK (the Kuaishou apps' share service): the media of a post, as URIs or paths. */
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
}
