/*
 * Stand-in for the uni-app runtime (offline SDK): the activity that hosts the uni-app pages. The
 * plug-ins get its context; it keeps the extras it is (re)started with, and hands the results of
 * the activities the modules start back to them.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class PandoraEntryActivity extends Activity {
    private static UniSDKInstance sdkInstance;

    /** The page instance of the host that was created last. */
    public static UniSDKInstance getUniSDKInstance() {
        return sdkInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is left empty in this stub, while the runtime's activity loads and renders the
        // uni-app pages in it.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        sdkInstance = new UniSDKInstance(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }
}
