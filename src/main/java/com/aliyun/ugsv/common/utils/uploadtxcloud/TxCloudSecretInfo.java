/*
 * Holds the upload credentials as read-only values. There are no setters, because Gson writes the
 * private fields by reflection. Each field name must match its JSON key, so renaming a field, or a
 * key missing from the answer, leaves that field null or 0, such as an expiredTime of 0.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud;

/**
 * Temporary storage keys from the server's credential call, read by Gson from its "data".
 */
public class TxCloudSecretInfo {
    private String secretId;
    private String secretKey;
    private String sessionToken;
    /** Unix seconds. */
    private long expiredTime;
    /** The storage region. */
    private String clientConfigName;
    private String bucketName;
    /** The object key prefix, with or without a trailing "/". */
    private String path;

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getClientConfigName() {
        return clientConfigName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPath() {
        return path;
    }
}
