/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): how a compose reports.
 * The upload members belong to the maker's upload service, which the stand-in never calls.
 */
package com.aliyun.svideosdk.editor;

public interface ComposeAndUploadCallBack {
    void onComposeError(int errorCode);

    void onComposeProgress(int progress);

    void onComposeCompleted();

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();

    void onUploadTokenExpired();

    void onUploadProgress(long uploadedSize, long totalSize);

    void onUploadFailed(String code, String message);

    void onUploadSucceed();

    void getVideoUploadAuth(VideoUploadAuthCallBack callBack);

    interface VideoUploadAuthCallBack {
    }
}
