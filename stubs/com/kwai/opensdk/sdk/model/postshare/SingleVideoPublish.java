/* Stand-in for the Kuaishou open SDK (the Kuaishou apps' share service): publishing one video. */
package com.kwai.opensdk.sdk.model.postshare;

import android.content.Intent;
import android.net.Uri;

import com.kwai.opensdk.sdk.model.base.BaseReq;

import java.util.ArrayList;

public class SingleVideoPublish {

    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;

        @Override
        public void toIntent(Intent intent) {
            super.toIntent(intent);
            ArrayList<Uri> media = new ArrayList<>();
            if (mediaInfo != null && mediaInfo.mMultiMediaAssets != null) {
                for (String asset : mediaInfo.mMultiMediaAssets) {
                    media.add(Uri.parse(asset));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, media);
        }
    }
}
