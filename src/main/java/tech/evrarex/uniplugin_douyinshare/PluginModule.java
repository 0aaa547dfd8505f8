/*
 * Gives a uni-app page two JS-callable methods that share one video to Douyin or Kuaishou. Each
 * one resolves the given path inside the "apps/__UNI__EDEECBF" folder next to the app's external
 * files directory. It copies that file into the external files directory and gives the copy to the
 * platform SDK. Douyin gets a FileProvider content URI with read grants, and the copy's path
 * travels in the request state so DouyinCallBack can delete the copy later. Kuaishou gets the copy
 * through publishSingleVideo, whose listener deletes it when a response arrives.
 */
package tech.evrarex.uniplugin_douyinshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.aliyun.ugsv.common.utils.FileUtils;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class PluginModule extends UniModule {
    String TAG = "PluginModule";
    /**
     * Reused on every publish and cleared before it is filled, so repeated shares do not pile up
     * duplicate platform entries.
     */
    private final ArrayList<String> platformList = new ArrayList<>(2);

    @UniJSMethod(uiThread = true)
    public void shareToDouYin(Map<String, String> options) {
        // A missing "path" makes the method return silently, and nothing is reported back to the
        // page.
        if (!options.containsKey("path")) {
            return;
        }
        Context context = mUniSDKInstance.getContext();

        if (!isAnyDouYinInstalled(context)) {
            Toast.makeText(context, "请先安装抖音", Toast.LENGTH_SHORT).show();
            return;
        }

        Share.Request request = new Share.Request();

        ArrayList<String> videoPathArray = new ArrayList<>();
        File videoFile = null;

        File externalFilesDir = context.getExternalFilesDir(null);
        String path = options.get("path");
        // Only one leading underscore is removed, e.g. "_doc/v.mp4" becomes "doc/v.mp4".
        if (path.startsWith("_")) {
            path = path.substring(1);
        }
        // With external files dir ".../Android/data/<pkg>/files", the parent is ".../<pkg>", so
        // "doc/v.mp4" resolves to ".../<pkg>/apps/__UNI__EDEECBF/doc/v.mp4".
        String filepath = externalFilesDir.getParentFile().getAbsolutePath() + "/apps/__UNI__EDEECBF/" + path;
        File file = new File(filepath);

        if (file.exists()) {
            // The copy keeps only the source's file name, so two sources with the same name in
            // different folders map to the same copy path.
            videoFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + file.getName());
            // 复制而不是移动，分享后删除的是副本，原视频保留
            try {
                FileUtils.copyFile(file, videoFile);
            } catch (IOException e) {
                // A failed copy ends the share silently.
                return;
            }
            // DouyinCallBack later reads this path back from the response state to delete the
            // copy.
            request.mState = videoFile.getAbsolutePath();
        }
        // videoFile is still null only when the source file does not exist.
        if (videoFile == null) {
            return;
        }

        // The authority must match a provider the host app declares. getUriForFile throws if the
        // file is outside that provider's configured paths.
        Uri uriForFile = FileProvider.getUriForFile(context, "tech.evrarex.aix.fileprovider", videoFile);
        // One read grant goes to each client package listed in isAnyDouYinInstalled, since which
        // of them handles the share is not fixed here.
        context.grantUriPermission("com.ss.android.ugc.aweme", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission("com.ss.android.ugc.aweme.lite", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission("com.ss.android.ugc.live", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        videoPathArray.add(uriForFile.toString());

        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = videoPathArray;
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;

        request.mMediaContent = mediaContent;
        // Names the activity that receives the share result, which is what routes the response to
        // DouyinCallBack.
        request.callerLocalEntry = "tech.evrarex.uniplugin_douyinshare.DouyinCallBack";
        // The cast requires the uni instance's context to be an Activity.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create((Activity) context);
        // shareToPublish stays at its default unless the installed client reports support for it.
        if (douYinOpenApi.isAppSupportShareToPublish()) {
            request.shareToPublish = true;
        }
        douYinOpenApi.share(request);
    }

    @UniJSMethod(uiThread = true)
    public void shareToKuaiShou(Map<String, String> options) {

        // Unlike the Douyin path, the install check runs before the "path" check.
        if (!isAnyKuaishouInstalled(mUniSDKInstance.getContext())) {
            Toast.makeText(mUniSDKInstance.getContext(), "请先安装快手", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!options.containsKey("path")) {
            return;
        }
        Log.d(TAG, "shareToKuaiShou: " + options.get("path"));
        Context context = mUniSDKInstance.getContext();
        Share.Request request = new Share.Request();

        ArrayList<String> videoPathArray = new ArrayList<>();
        File videoFile = null;

        File externalFilesDir = context.getExternalFilesDir(null);
        String path = options.get("path");
        if (path.startsWith("_")) {
            path = path.substring(1);
        }
        String filepath = externalFilesDir.getParentFile().getAbsolutePath() + "/apps/__UNI__EDEECBF/" + path;
        File file = new File(filepath);

        if (file.exists()) {
            videoFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + file.getName());
            // 复制而不是移动，分享后删除的是副本，原视频保留
            try {
                FileUtils.copyFile(file, videoFile);
            } catch (IOException e) {
                return;
            }
            request.mState = videoFile.getAbsolutePath();
        }
        if (videoFile == null) {
            return;
        }
        // The same copy is passed as both album and private file, with the private flag set, so
        // publishSingleVideo tries the provider path first.
        publishSingleVideo(new ShareParam(videoFile, videoFile, true), context);
    }

    public void publishSingleVideo(ShareParam shareParam, Context context) {
        final SingleVideoPublish.Req req = new SingleVideoPublish.Req();
        KwaiOpenAPI kwaiOpenAPI = new KwaiOpenAPI(context);
        req.sessionId = kwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "SingleVideoPublish";
        platformList.clear();
        platformList.add("nebula_app");
        platformList.add("kwai_app");
        // Both Kuaishou app identifiers are offered in the order added.
        req.setPlatformArray(platformList.toArray(new String[platformList.size()]));
        PostShareMediaInfo postShareMediaInfo = new PostShareMediaInfo();
        req.mediaInfo = postShareMediaInfo;
        ArrayList<String> list = new ArrayList<>();
        // The plain absolute path is the fallback. It is replaced only when the private file
        // exists and the generated URI path is non-empty.
        String resFilePath = shareParam.albumFile.getAbsolutePath();
        if (shareParam.isUserPrivateFile && shareParam.privateFile != null && shareParam.privateFile.exists()) {
            String generateFilePath = FileProviderUtil.generateFileUriPath((Activity) context, shareParam.privateFile, req, kwaiOpenAPI);
            if (!TextUtils.isEmpty(generateFilePath)) {
                resFilePath = generateFilePath;
            }
        }
        list.add(resFilePath);
        postShareMediaInfo.mMultiMediaAssets = list;
        // No app-market redirect when the app is missing or too old, new-task and clear-task flags
        // are set, and the SDK's default loading view is off.
        OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder().setGoToMargetAppNotInstall(false).setGoToMargetAppVersionNotSupport(false).setSetNewTaskFlag(true).setSetClearTaskFlag(true).setShowDefaultLoading(false).build();
        kwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
        // The copy is deleted on any response, whether success or failure, since only the
        // transaction, platform and error message are logged.
        kwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
            @Override
            public void onRespResult(BaseResp resp) {
                Log.d(TAG, "onRespResult: " + resp.transaction + "--" + resp.platform + "---" + resp.errorMsg);
                if (shareParam.privateFile.exists()) {
                    shareParam.privateFile.delete();
                }
            }
        });
        kwaiOpenAPI.sendReq(req, (Activity) context);
    }

    // region 工具方法
    public static boolean isAnyKuaishouInstalled(Context context) {
        // Returns true at the first installed package. getPackageInfo throws NameNotFoundException
        // for an absent package, and that package is then skipped.
        String[] kuaishouPackages = {
                "com.smile.gifmaker",
                "com.kuaishou.nebula"
        };

        PackageManager pm = context.getPackageManager();
        for (String pkg : kuaishouPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;  // 只要有一个存在就返回 true
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        return false;  // 两者都未安装
    }

    public static boolean isAnyDouYinInstalled(Context context) {
        // This list matches the packages granted URI read access in shareToDouYin.
        String[] douyinPackages = {
                "com.ss.android.ugc.aweme",
                "com.ss.android.ugc.aweme.lite",
                "com.ss.android.ugc.live"
        };

        PackageManager pm = context.getPackageManager();
        for (String pkg : douyinPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        return false;
    }
    // endregion 工具方法

    class ShareParam {
        /**
         * When set, publishSingleVideo tries to give privateFile through a generated provider path
         * instead of albumFile's plain path.
         */
        public boolean isUserPrivateFile;
        public File albumFile;
        public File privateFile;

        public ShareParam(File albumFile, File privateFile, boolean isUserPrivateFile) {
            this.albumFile = albumFile;
            this.privateFile = privateFile;
            this.isUserPrivateFile = isUserPrivateFile;
        }
    }


}
