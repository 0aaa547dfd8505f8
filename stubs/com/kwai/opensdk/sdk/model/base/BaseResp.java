/* Stand-in for the Kuaishou open SDK (the Kuaishou apps' share service): an app's answer. */
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public String transaction;
    public String platform;
    public String errorMsg;
}
