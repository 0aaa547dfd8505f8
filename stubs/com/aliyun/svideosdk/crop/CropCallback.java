/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): how a crop reports.
 */
package com.aliyun.svideosdk.crop;

public interface CropCallback {
    void onProgress(int percent);

    void onError(int code);

    void onCancelComplete();

    void onComplete(long outputFileSize);
}
