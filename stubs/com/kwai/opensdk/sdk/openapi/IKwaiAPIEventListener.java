/* Stand-in for the Kuaishou open SDK (the Kuaishou apps' share service): who gets the apps' answers. */
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp resp);
}
