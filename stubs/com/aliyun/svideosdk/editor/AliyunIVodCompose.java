/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): composes a project file
 * into one video.
 */
package com.aliyun.svideosdk.editor;

import android.content.Context;

public interface AliyunIVodCompose {
    void init(Context context);

    /**
     * Works on a thread of its own and reports through the callback: progress, then
     * onComposeCompleted with outPath written, or onComposeError. Returns 0.
     */
    int compose(String projectPath, String outPath, ComposeAndUploadCallBack callback);

    void cancelCompose();

    void release();
}
