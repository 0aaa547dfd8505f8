/*
 * Supplies the COS SDK with session credentials built from fetched secret info.
 * fetchNewCredentials copies the id, key and session token, and sets a validity window that starts
 * now. decodeWord is a separate helper that Base64-decodes a string to UTF-8 text, and returns an
 * empty string for null, empty or undecodable input.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud;

import android.util.Base64;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.nio.charset.StandardCharsets;

/**
 * 动态临时密钥
 */
public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private final TxCloudSecretInfo secretInfo;

    /**
     * 动态模式的构造函数
     * @param secretInfo  临时密钥的返回值
     */
    public MySessionCredentialProvider(TxCloudSecretInfo secretInfo) {
        this.secretInfo = secretInfo;
    }

    public TxCloudSecretInfo getSecretInfo() {
        return secretInfo;
    }



    /**
     * 上层在获取密钥时会被调用
     */
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // With no secret info there is nothing to sign with, so no credentials are produced.
        if (secretInfo == null) return null;
        String secretKey;
        String secretId;
        String token;
        long expiredTime;
        long startTime;
        secretId = secretInfo.getSecretId();
        secretKey = secretInfo.getSecretKey();
        token = secretInfo.getSessionToken();
        // Seconds are mixed with a scaled constant here: a start of 1000 gives 1000 + 600000 =
        // 601000. The expiry carried inside secretInfo is not used for this window.
        expiredTime = System.currentTimeMillis() / 1000  + 600 * 1000;
        startTime = System.currentTimeMillis() / 1000;
        return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);
    }

    public static String decodeWord(String input) {
        if(input == null ||input.isEmpty()){
            return "";
        }
        try {
            // NO_WRAP matches input that carries no line breaks, and any decode error falls
            // through to the empty-string return.
            byte[] decodedBytes = Base64.decode(input,Base64.NO_WRAP);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
           return "";
        }
    }


}
