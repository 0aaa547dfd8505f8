/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }
}
