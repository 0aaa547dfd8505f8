/*
 * Stand-in for the Tencent Cloud COS Android SDK (not served by any registry here): see
 * CosXmlService for what it does.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService cosXmlService;

    /**
     * The transferConfig argument is ignored in this stub, while the SDK's TransferManager uses it
     * to decide when and how an upload is split into parts.
     */
    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    public CosXmlService getCosXmlService() {
        return cosXmlService;
    }

    /**
     * Uploads the file at srcPath as bucket/cosPath. The task starts after the main thread's
     * current turn, so the listeners set right after this call see every event. uploadId (resuming a multipart upload) is not supported and is ignored.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(cosXmlService, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
