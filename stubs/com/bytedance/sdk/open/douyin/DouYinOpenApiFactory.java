/*
 * Stand-in for the Douyin open SDK (the share service of the Douyin app, another app): creates the
 * API of one activity. A share request goes to the installed Douyin package as an ACTION_SEND_MULTIPLE
 * intent carrying the request's fields; Douyin answers by starting the caller's entry activity with
 * EXTRA_TYPE and EXTRA_STATE, which handleIntent reads into a Share.Response.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;

public class DouYinOpenApiFactory {
    /** The Douyin apps, in the order a share goes to them. */
    private static final String[] DOUYIN_PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite", "com.ss.android.ugc.live"};
    public static final String EXTRA_STATE = "state";
    private static final String EXTRA_CALLER_PACKAGE = "callerPackage";
    private static final String EXTRA_CALLER_LOCAL_ENTRY = "callerLocalEntry";
    private static final String EXTRA_SHARE_TO_PUBLISH = "shareToPublish";
    /** The answer's type: Share.Response.TYPE for a share. */
    public static final String EXTRA_TYPE = "type";

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity);
    }

    private static class Api implements DouYinOpenApi {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        /** The first Douyin app installed, or null. */
        private String douyinPackage() {
            for (String pkg : DOUYIN_PACKAGES) {
                try {
                    activity.getPackageManager().getPackageInfo(pkg, 0);
                    return pkg;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return null;
        }

        @Override
        public boolean isAppSupportShareToPublish() {
            return douyinPackage() != null;
        }

        @Override
        public boolean share(Share.Request request) {
            String pkg = douyinPackage();
            if (pkg == null) {
                return false;
            }
            ArrayList<Uri> videos = new ArrayList<>();
            if (request.mMediaContent != null && request.mMediaContent.mMediaObject != null) {
                for (String path : request.mMediaContent.mMediaObject.mVideoPaths) {
                    videos.add(Uri.parse(path));
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(pkg).setType("video/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos)
                    .putExtra(EXTRA_STATE, request.mState)
                    .putExtra(EXTRA_CALLER_PACKAGE, activity.getPackageName())
                    .putExtra(EXTRA_CALLER_LOCAL_ENTRY, request.callerLocalEntry)
                    .putExtra(EXTRA_SHARE_TO_PUBLISH, request.shareToPublish)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Share.Response.TYPE) {
                handler.onErrorIntent(intent);
                return false;
            }
            Share.Response response = new Share.Response();
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(response);
            return true;
        }
    }
}
