/*
 * Adds nothing of its own; every behavior is inherited from AbsWXPayCallbackActivity.
 */
package tech.evrarex.aix.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
