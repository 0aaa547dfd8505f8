/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.qcloud.core.auth;

/**
 * Keys valid from startTime to expiredTime (Unix seconds).
 */
public abstract class QCloudLifecycleCredentials {
    public final String secretId;
    public final String secretKey;
    public final long startTime;
    public final long expiredTime;

    protected QCloudLifecycleCredentials(String secretId, String secretKey, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
