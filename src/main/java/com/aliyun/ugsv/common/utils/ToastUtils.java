/*
 * Forwards to ToastUtil.showToast unchanged, giving callers a second name for it.
 */
package com.aliyun.ugsv.common.utils;

import android.content.Context;

/**
 * The same toast as {@link ToastUtil}; a null context (a detached fragment) shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
