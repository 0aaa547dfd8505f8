/*
 * Singleton that uploads local files to Tencent COS. uploadFile first calls getTxCloudInfo. That
 * call either reuses cached credentials while they are more than 300 seconds from expiry, or posts
 * to the txScene endpoint, parses its data object into TxCloudSecretInfo, and rebuilds the COS
 * service and transfer manager through init. Once credentials are ready, uploadFile derives the
 * object key from the secret's path and the file name, starts a transfer, and relays progress,
 * success, failure and cancellation to the caller on the UI thread. The fields secretInfo,
 * expiredTime and transferManager are shared by all calls. resetSecretInfo forces the next upload
 * to refetch.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud;

import android.content.Context;
import android.util.Log;

import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient;
import com.aliyun.ugsv.common.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;

public class UploadHelper {
    private MySessionCredentialProvider myCredentialProvider;
    private  TransferManager transferManager;
    private CosXmlService cosXmlService;
    private TxCloudSecretInfo secretInfo;
    /**
     * Epoch seconds. Zero makes the first freshness check fail, because a current time is never
     * below -300, so the first upload always fetches.
     */
    private long expiredTime = 0;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UploadHelper mInstance;

    private UploadHelper() {

    }

    public static UploadHelper getInstance() {
        if (mInstance == null) {
            synchronized (UploadHelper.class) {
                if (mInstance == null) {
                    mInstance = new UploadHelper();
                }
            }
        }
        return mInstance;
    }

    private void getTxCloudInfo(String userToken, String txScene, String fileType, Context context, TxCloudInfoCallBack callBack) {
        try {
            long currentTime = System.currentTimeMillis()/1000;
            // 密钥在过期前 300 秒内仍视为有效
            if (currentTime < (expiredTime-300)){
                // For example, with expiredTime 10000 the cached secretInfo and transferManager
                // are reused while the time is below 9700.
                callBack.success();
                Log.d("获取腾讯云信息--未过期","当前时间："+currentTime + " 过期时间："+expiredTime);
                return;
            }
            JSONObject param = new JSONObject();
            param.put("type", fileType);
            // Only the file type is sent. The file name is left empty, since the object key is
            // built locally in uploadFile.
            param.put("fileName", "");
            // The answer arrives only through this callback, so uploadFile's success path runs
            // from here and not from the caller's stack.
            AlivcOkHttpClient.getInstance().postBody(txScene, param.toString(), userToken, new AlivcOkHttpClient.HttpCallBack() {
                @Override
                public void onError(Request request, Exception e) {
                    callBack.fail(e.getMessage());
                }

                @Override
                public void onSuccess(Request request, String xmlValue) {
                    try {
                        JSONObject result = new JSONObject(xmlValue);
                        JSONObject data = result.getJSONObject("data");
                        // The response is expected to hold the secret fields under "data".
                        // secretInfo and expiredTime are both replaced before init rebuilds the
                        // service.
                        secretInfo = new Gson().fromJson(data.toString(), TxCloudSecretInfo.class);
                        expiredTime = secretInfo.getExpiredTime();
                        // This local provider is stored into the myCredentialProvider field by
                        // init.
                        MySessionCredentialProvider myCredentialProvider = new MySessionCredentialProvider(secretInfo);
                        init(myCredentialProvider, context);
                        callBack.success();
                        Log.d("获取腾讯云信息","当前时间："+System.currentTimeMillis()/1000 + " 过期时间："+expiredTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed answer, or one without its data object, fails the upload.
                        callBack.fail(e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors from building the JSON body or starting the request.
            callBack.fail(e.getMessage());
        }
    }

    /**
     * Each fetch builds a new service and transfer manager that replace the previous ones. The
     * region comes from the secret's clientConfigName, so a region change in the server answer
     * takes effect here.
     */
    private void init(MySessionCredentialProvider credentialProvider,Context context) {
        myCredentialProvider = credentialProvider;
        secretInfo = credentialProvider.getSecretInfo();
        String region = secretInfo.getClientConfigName();
        /*
         *  创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
         */
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        // The SDK gets its signing credentials through this provider's fetchNewCredentials.
        cosXmlService = new CosXmlService(context, serviceConfig, myCredentialProvider);


        // 初始化 TransferConfig
         TransferConfig transferConfig = new TransferConfig.Builder()
                .build();

        // 初始化 TransferManager
         transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * 上传文件
     *
     * @param context     上下文
     * @param userToken   用户令牌
     * @param txScene     腾讯云场景
     * @param fileType    文件类型
     * @param srcPath     上传的文件本地路径
     * @param callBack    回调
     */
    public void uploadFile(Context context, String userToken, String txScene, String fileType, String srcPath, UploadCallBack<String> callBack) {
        // The upload is started only after credentials are confirmed, and it reads secretInfo and
        // transferManager, which success leaves set.
        getTxCloudInfo(userToken, txScene, fileType, context, new TxCloudInfoCallBack() {
            @Override
            public void success() {
                /*
                 * 上传对象
                 */
                String bucketName = secretInfo.getBucketName();
                String cosPath;
                // A path "video/" with "a.mp4" gives "video/a.mp4". A path "video" gets a
                // separator added, giving the same key.
                if(secretInfo.getPath().endsWith("/")){
                    cosPath = secretInfo.getPath() + new File(srcPath).getName(); //指定文件上传到 COS 上的路径，即对象键。例如对象键为folder/picture.jpg，则表示将文件 picture.jpg 上传到 folder 路径下
                } else {
                    cosPath = secretInfo.getPath() + File.separator + new File(srcPath).getName(); //指定文件上传到 COS 上的路径，即对象键。例如对象键为folder/picture.jpg，则表示将文件 picture.jpg 上传到 folder 路径下
                }
                Log.d("上传路径","bucket:"+bucketName+" cosPath:"+cosPath+" srcPath:"+srcPath);


                // A null upload id starts a new upload rather than resuming an earlier one.
                COSXMLUploadTask putObjectTask = transferManager.upload(bucketName, cosPath, srcPath, null); //上传文件到 COS


// 设置进度回调
                putObjectTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(final long complete, final long target) {
                        if (callBack != null) {
                            // Multiplying before dividing keeps integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25.
                            int progress = (int) (complete * 100 / target);
                            ThreadUtils.runOnUiThread(() -> callBack.onProgress(progress));
                        }

                    }
                });
// 设置返回结果回调
                putObjectTask.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        // The cast exposes accessUrl. The caller receives that URL together with
                        // the object key.
                        COSXMLUploadTask.COSXMLUploadTaskResult uploadResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                        if (callBack != null) {
                            ThreadUtils.runOnUiThread(() -> callBack.onSuccess(uploadResult.accessUrl,cosPath));
                        }
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                        // The client error is reported when present, and otherwise the service
                        // error's message is used.
                        ThreadUtils.runOnUiThread(() -> {
                            if (clientException != null) {
                                clientException.printStackTrace();
                                if (callBack != null) {
                                    callBack.onFail(clientException.getMessage());
                                }
                            } else {
                                serviceException.printStackTrace();
                                if (callBack != null) {
                                    callBack.onFail(serviceException.getMessage());
                                }
                            }
                        });

                    }
                });

// 设置任务状态回调
                putObjectTask.setTransferStateListener(new TransferStateListener() {
                    @Override
                    public void onStateChanged(TransferState state) {
                        switch (state){
                            // Only cancellation is relayed here, because success and failure
                            // already arrive through the result listener.
                            case CANCELED:
                                if (callBack != null) {
                                    ThreadUtils.runOnUiThread(() -> callBack.onCancel());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }

            @Override
            public void fail(String msg) {
                if (callBack != null) {
                    // A fixed prefix is joined to the cause. A null message appears as the text
                    // "null".
                    ThreadUtils.runOnUiThread(() -> callBack.onFail("获取腾讯云信息失败"+msg));
                }
            }
        });
    }

    /**
     * 取消所有上传
     */
    public void cancelAllUpload(){
        // Before any successful fetch there is no manager, so the call does nothing. Otherwise it
        // cancels requests on the most recently built service only.
        if (transferManager != null && transferManager.getCosXmlService() != null) {
            transferManager.getCosXmlService().cancelAll();
        }
    }

    /**
     * The manager and service are kept. Clearing expiredTime alone makes the next uploadFile fetch
     * fresh credentials and rebuild them.
     */
    public void resetSecretInfo() {
        secretInfo = null;
        expiredTime = 0;
    }
}
