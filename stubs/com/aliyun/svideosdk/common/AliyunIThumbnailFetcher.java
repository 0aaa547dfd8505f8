/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): gives pictures of a
 * video at given times, of the size set by setParameters.
 */
package com.aliyun.svideosdk.common;

import android.graphics.Bitmap;

import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    void addVideoSource(String path);

    void setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    void setFastMode(boolean fastMode);

    /** Calls back on the main thread: onThumbnailReady once per time (ms), or onError once. */
    void requestThumbnailImage(long[] times, OnThumbnailCompletion callback);

    enum CropMode {
        TOP
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap bitmap, long time, int index);

        void onError(int errorCode);
    }
}
