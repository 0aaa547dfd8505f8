/*
 * A ProgressBar under its own name, with one constructor for code and one for XML layouts; it adds
 * no behavior.
 */
package com.aliyun.ugsv.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner shown while something loads.
 */
public class QMUILoadingView extends ProgressBar {
    public QMUILoadingView(Context context) {
        super(context);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
