/*
 * Offers main-thread dispatch through a main-looper Handler and background work on one cached pool
 * shared by the whole app.
 */
package com.aliyun.ugsv.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a pool thread. The pool grows as needed, so a task starts at
 * once even while other long-running tasks hold threads.
 */
public class ThreadUtils {
    /**
     * Idle threads are reused, and each ends after 60 seconds unused.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline, so work sent from the main thread is done before this call returns.
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Posts to the main thread, to run after the delay.
     */
    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the runnable never runs inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void runOnSubThread(Runnable runnable) {
        POOL.execute(runnable);
    }
}
