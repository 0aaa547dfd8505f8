/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    /**
     * One of the two exceptions is set: the client one for a local or network failure, the service
     * one for a refusal by the storage.
     */
    void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
