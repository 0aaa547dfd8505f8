/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): one crop of a video.
 */
package com.aliyun.svideosdk.crop;

public interface AliyunICrop {
    void setCropParam(CropParam param);

    void setCropCallback(CropCallback callback);

    /** Works on a thread of its own, then calls onComplete(size of the output) once, or onError. */
    void startCrop();

    void dispose();
}
