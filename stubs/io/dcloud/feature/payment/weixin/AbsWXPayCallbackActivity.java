/*
 * Stand-in for the uni-app runtime's WeChat payment feature (a billing service): the activity WeChat
 * answers a payment to. It reads the answer from its intent with the WeChat SDK, reports the
 * answer's code to the host as it is, and finishes. It never makes an answer up.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;

public class AbsWXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        UniSDKInstance host = PandoraEntryActivity.getUniSDKInstance();
        if (host != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("type", resp.getType());
            result.put("errCode", resp.errCode);
            result.put("errStr", resp.errStr);
            host.report("payment", result);
        }
    }
}
