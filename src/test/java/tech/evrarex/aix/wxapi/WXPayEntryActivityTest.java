/*
 * Checks that a WeChat payment answer, sent through the WeChat SDK's own MMessageActV2 channel,
 * reaches the uni-app host and that WXPayEntryActivity then finishes. The host activity is set up
 * first so that its SDK instance exists to record what it receives. The Intent that send() starts
 * is then taken from the shadow application and used to launch WXPayEntryActivity.
 */
package tech.evrarex.aix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.PandoraEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void payResultReachesTheHostAndTheActivityFinishes() {
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // WeChat's answer, sent through the WeChat SDK's own channel
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Under Robolectric, startActivity only records the Intent, so the activity is built from
        // it by hand below.
        Intent answer = shadowOf(app).getNextStartedActivity();

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();

        assertTrue(activity.isFinishing());
        // errCode -2 is the ERR_USER_CANCEL set above, and errStr passes through unchanged. The
        // single pair of brackets shows that the host received this one message only.
        assertEquals("[payment: {\"type\":5,\"errCode\":-2,\"errStr\":\"cancelled\"}]",
                PandoraEntryActivity.getUniSDKInstance().messages().toString());
    }
}
