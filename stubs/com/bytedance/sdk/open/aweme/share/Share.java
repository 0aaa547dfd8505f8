/* Stand-in for the Douyin open SDK (the Douyin app's share service): a share request and its answer. */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static class Request extends BaseReq {
        /** Given back unchanged in the answer's state. */
        public String mState;
        public MediaContent mMediaContent;
        /** The caller's activity that gets the answer. */
        public String callerLocalEntry;
        public boolean shareToPublish;
    }

    public static class Response extends BaseResp {
        public static final int TYPE = 4;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
