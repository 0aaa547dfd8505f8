/*
 * Formats a duration in ms as minutes and seconds.
 */
package com.aliyun.svideo.editor.utils;

import java.util.Locale;

public class TimeUtils {
    /** mm:ss, e.g. 65000 gives 01:05; minutes go on past 59. */
    public static String formatMillis(long millis) {
        // Leftover ms are dropped: 3,725,999 ms gives 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
