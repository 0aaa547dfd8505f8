/*
 * Receives upload progress, the result with its object path, failure and cancellation.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud;

public interface UploadCallBack<T> {

    void onProgress(int progress);

    void onSuccess(T t,String path);

    void onFail(String msg);

    void onCancel();
}
