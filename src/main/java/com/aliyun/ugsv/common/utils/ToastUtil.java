/*
 * Turns any context into the application context before showing the toast.
 */
package com.aliyun.ugsv.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // first.
        Context appContext = context.getApplicationContext();
        ThreadUtils.runOnUiThread(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }
}
