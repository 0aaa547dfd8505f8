/* Stand-in for the Douyin open SDK (the Douyin app's share service): an answer of some type. */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public abstract int getType();
}
