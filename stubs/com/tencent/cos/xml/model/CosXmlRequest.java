/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.cos.xml.model;

/**
 * The request a result answers: the object's bucket and key.
 */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
