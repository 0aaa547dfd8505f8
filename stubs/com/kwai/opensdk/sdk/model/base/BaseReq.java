/* Stand-in for the Kuaishou open SDK (the Kuaishou apps' share service): a request to the apps of its platforms. */
package com.kwai.opensdk.sdk.model.base;

import android.content.Intent;

import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

public class BaseReq {
    public String sessionId;
    /** Given back unchanged in the answer's transaction. */
    public String transaction;
    public String[] platformArray = new String[0];

    public void setPlatformArray(String[] platformArray) {
        this.platformArray = platformArray;
    }

    /** Puts the request's fields into the intent that goes to the app. */
    public void toIntent(Intent intent) {
        intent.putExtra(KwaiOpenAPI.EXTRA_SESSION_ID, sessionId)
                .putExtra(KwaiOpenAPI.EXTRA_TRANSACTION, transaction)
                .putExtra(KwaiOpenAPI.EXTRA_PLATFORMS, platformArray);
    }
}
