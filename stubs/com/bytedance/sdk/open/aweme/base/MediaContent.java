/* Stand-in for the Douyin open SDK (the Douyin app's share service): what a share request carries. */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public VideoObject mMediaObject;
}
