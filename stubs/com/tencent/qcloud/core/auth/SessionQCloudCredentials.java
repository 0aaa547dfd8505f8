/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.qcloud.core.auth;

/**
 * Temporary keys: a key pair with the session token that goes with it.
 */
public class SessionQCloudCredentials extends QCloudLifecycleCredentials {
    public final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        super(secretId, secretKey, startTime, expiredTime);
        this.token = token;
    }
}
