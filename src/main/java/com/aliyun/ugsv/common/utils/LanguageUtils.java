/*
 * Tells which resource language is active from the configuration's locale.
 */
package com.aliyun.ugsv.common.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtils {

    /**
     * True when the app's current language is Chinese (the resources' default); false for any
     * other, which then take the English variants.
     */
    public static boolean isCHEN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language is compared, so zh_CN and zh_TW both count as Chinese.
        return "zh".equals(locale.getLanguage());
    }
}
