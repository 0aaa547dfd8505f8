/*
 * Reads screen sizes from DisplayMetrics: the resources' metrics give the app's area, and the
 * default display's real metrics give the full panel.
 */
package com.aliyun.ugsv.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The app's usable width in pixels (without system bars); a null context reads the system's.
     */
    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        // The usable height, likewise without system bars.
        return metrics(context).heightPixels;
    }

    /**
     * The whole display's width in pixels, system bars included.
     */
    public static int getRealWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        // Without a context, the system resources' metrics are read instead.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics realMetrics(Context context) {
        // getRealMetrics fills dm in place, with the status and navigation bars counted.
        DisplayMetrics dm = new DisplayMetrics();
        // Needs a non-null context here, unlike metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
