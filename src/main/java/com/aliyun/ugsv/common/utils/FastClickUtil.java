/*
 * One shared timestamp for the whole app: a tap on any button within 500 ms of an accepted tap
 * elsewhere is rejected too.
 */
package com.aliyun.ugsv.common.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * 0 - (-500) = 500 is not below 500, so the first click passes.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when a click comes less than 500 ms after the last accepted one; such a click is
     * ignored by the callers and does not restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
