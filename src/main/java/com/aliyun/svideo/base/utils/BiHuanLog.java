/*
 * Appends one line per call, its time and then the message. The file is opened and closed on each
 * call.
 */
package com.aliyun.svideo.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file: each message, with its time, is appended to app_log.txt in the app's files.
 */
public class BiHuanLog {
    public static void writeLogFile(String msg, Context context) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // true opens the file in append mode, so earlier lines are kept. try-with-resources closes
        // the writer even when the write fails.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "app_log.txt"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            // A failed write only goes to logcat; the caller is not told.
            Log.e("BiHuanLog", "cannot write the log file", e);
        }
    }
}
