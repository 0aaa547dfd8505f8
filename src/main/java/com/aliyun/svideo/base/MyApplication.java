/*
 * Keeps one process-wide instance, assigned in onCreate, together with public string fields that
 * other code writes and reads directly. onCreate also registers ErrorCallback and LoadingCallback
 * with LoadSir's builder, so both states are available app-wide.
 */
package com.aliyun.svideo.base;

import android.app.Application;

import com.aliyun.svideo.base.callback.ErrorCallback;
import com.aliyun.svideo.base.callback.LoadingCallback;
import com.kingja.loadsir.core.LoadSir;

/**
 * The app: holds what the uni-app side hands the native screens (server address, user token, the
 * recorder's script and teleprompter settings) for every screen to read.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Every setting is held as text, numeric ones included, so comparisons against values such as
     * "0" or "1" are string comparisons.
     */
    public String apiUrl = "";
    public String token = "";
    /** "0": the teleprompter's edit button is refused. */
    public String editFlg = "1";
    /** The recorder's script. */
    public String content = "";
    /** Teleprompter font size, background alpha and speed: 1-based tick indexes "1".."11". */
    public String size = "6";
    public String background = "9";
    public String speed = "6";
    /** "1": the teleprompter follows speech. */
    public String aiSpeedFlg = "0";
    /** "1": after recording, the cost check and the way on to editing. */
    public String jumpEditFlg = "0";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here and never cleared. getInstance returns null before this point and this
        // object for the rest of the process.
        instance = this;
        // the status views that the editor's lists and pages show over their content
        LoadSir.beginBuilder().addCallback(new ErrorCallback()).addCallback(new LoadingCallback()).commit();
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
