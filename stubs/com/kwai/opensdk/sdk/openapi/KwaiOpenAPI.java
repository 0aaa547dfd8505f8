/*
 * Stand-in for the Kuaishou open SDK (the share service of the Kuaishou apps, other apps): a request
 * goes to the first installed app of its platforms as an ACTION_SEND_MULTIPLE intent carrying the
 * request's fields and this API's session id; the app answers with an ACTION_RESPONSE broadcast to
 * the caller's package, which the listeners get as a BaseResp.
 */
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KwaiOpenAPI {
    public static final String ACTION_RESPONSE = "com.kwai.opensdk.sdk.RESPONSE";
    private static final String EXTRA_CALLER_PACKAGE = "callerPackage";
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_TRANSACTION = "transaction";
    public static final String EXTRA_PLATFORMS = "platforms";
    private static final String EXTRA_PLATFORM = "platform";
    private static final String EXTRA_ERROR_MSG = "errorMsg";

    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> listeners = new ArrayList<>();
    private OpenSdkConfig config = new OpenSdkConfig.Builder().build();
    private BroadcastReceiver receiver;

    public KwaiOpenAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getOpenAPISessionId() {
        return sessionId;
    }

    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        listeners.add(listener);
    }

    /** The app of a platform: kwai_app is Kuaishou, nebula_app Kuaishou Nebula. */
    private static String packageOf(String platform) {
        return "kwai_app".equals(platform) ? "com.smile.gifmaker" : "nebula_app".equals(platform) ? "com.kuaishou.nebula" : null;
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendReq(BaseReq req, Activity activity) {
        for (String platform : req.platformArray) {
            String pkg = packageOf(platform);
            if (pkg == null || !installed(activity, pkg)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(pkg).setType("video/*")
                    .putExtra(EXTRA_CALLER_PACKAGE, activity.getPackageName())
                    .putExtra(EXTRA_SESSION_ID, sessionId)
                    .putExtra(EXTRA_PLATFORM, platform);
            req.toIntent(intent);
            if (config.setNewTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (config.setClearTaskFlag ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
            }
            listen();
            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the answer to this session and hands it to the listeners. */
    private void listen() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!sessionId.equals(intent.getStringExtra(EXTRA_SESSION_ID))) {
                    return;
                }
                context.unregisterReceiver(this);
                receiver = null;
                BaseResp resp = new BaseResp();
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.platform = intent.getStringExtra(EXTRA_PLATFORM);
                resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
                for (IKwaiAPIEventListener listener : listeners) {
                    listener.onRespResult(resp);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_RESPONSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
