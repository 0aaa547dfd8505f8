/*
 * Receives the intent the Douyin app sends back after a share and passes it to the SDK's
 * handleIntent, which calls onReq, onResp or onErrorIntent on this activity. On a response of type
 * 4, the state string holds the absolute path of the copy made by PluginModule, and that file is
 * deleted only if it lies under this app's external files directory.
 */
package tech.evrarex.uniplugin_douyinshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.io.IOException;

public class DouyinCallBack extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
        // Closes right after dispatch, so the activity never shows a screen of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("DouyinCallBack", "======");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("DouyinCallBack", "onResp");
        // share response: the state holds the path of the copied video, delete it afterwards
        if (baseResp.getType() == 4) {
            // The cast relies on type 4 responses being Share.Response instances.
            String fileAbsolutePath = ((Share.Response) baseResp).state;
            if (fileAbsolutePath == null) {
                return;
            }
            File file = new File(fileAbsolutePath);
            if (isInExternalFilesDir(file) && file.exists()) {
                file.delete();
            }
        }
    }

    private boolean isInExternalFilesDir(File file) {
        File baseDir = getExternalFilesDir(null);
        if (baseDir == null) {
            return false;
        }
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            // Canonical paths resolve ".." and symlinks, so "files/../x.mp4" resolves outside the
            // base and is rejected. The added separator stops a sibling such as ".../files2/x"
            // from matching, and stops the base directory itself from matching.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // If a path cannot be resolved, the file counts as outside, so nothing is deleted.
            return false;
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Log.e("DouyinCallBack", "onErrorIntent");
    }
}
