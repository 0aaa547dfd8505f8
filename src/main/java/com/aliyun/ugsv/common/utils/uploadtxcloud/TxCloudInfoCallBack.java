/*
 * Reports whether fetching cloud upload credentials succeeded, or why not.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud;

public interface TxCloudInfoCallBack {

    void success();

    void fail(String msg);

}
