/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here). It uploads to
 * an object storage reached over plain HTTP at the base URL the setting "cos.host" gives (the app
 * server's stand-in serves one): an object is PUT to <cos.host>/<bucket>/<key>, signed with the
 * temporary keys, and can be read back with a GET of the same URL, its access URL.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CosXmlService {
    /** The setting (a Java system property) with the storage's base URL, e.g. http://127.0.0.1:8080/cos. */
    public static final String HOST_SETTING = "cos.host";

    private final BasicLifecycleCredentialProvider credentialProvider;
    private final Set<COSXMLUploadTask> tasks = ConcurrentHashMap.newKeySet();

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /**
     * Cancels every task of this service that has not ended.
     */
    public void cancelAll() {
        for (COSXMLUploadTask task : tasks) {
            task.cancel();
        }
    }

    public void track(COSXMLUploadTask task) {
        tasks.add(task);
    }

    public void untrack(COSXMLUploadTask task) {
        tasks.remove(task);
    }

    public String objectUrl(String bucket, String key) throws CosXmlClientException {
        String host = System.getProperty(HOST_SETTING);
        if (host == null || host.isEmpty()) {
            throw new CosXmlClientException("no storage host: the setting " + HOST_SETTING + " is not set");
        }
        return host + "/" + bucket + "/" + key;
    }

    public QCloudLifecycleCredentials credentials() throws CosXmlClientException {
        try {
            QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
            if (credentials == null) {
                throw new CosXmlClientException("no credentials");
            }
            return credentials;
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage());
        }
    }
}
