/* Stand-in for the uni-app runtime (offline SDK): the base of a native module. */
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
    public UniSDKInstance mWXSDKInstance;

    /**
     * Only activity results reach modules in this stub; the runtime also forwards lifecycle events
     * such as onActivityResume and onActivityDestroy.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
