/* Stand-in for the Douyin open SDK (the Douyin app's share service): a request. */
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
}
