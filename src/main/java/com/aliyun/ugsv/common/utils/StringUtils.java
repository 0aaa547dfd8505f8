/*
 * A null-aware emptiness test for any CharSequence.
 */
package com.aliyun.ugsv.common.utils;

public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
