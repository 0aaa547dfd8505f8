/*
 * Builds a dialog with no title whose only content is a QMUILoadingView on a transparent window,
 * so only the spinner shows.
 */
package com.aliyun.ugsv.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A spinner in a dialog that blocks the screen until it is hidden or dismissed.
 */
public class AlivcCircleLoadingDialog extends Dialog {
    /** size: the spinner's size in px; 0 gives its own size. */
    public AlivcCircleLoadingDialog(Context context, int size) {
        super(context);
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int side = size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(new QMUILoadingView(context), new ViewGroup.LayoutParams(side, side));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not dismiss it; the owner must call dismiss or hide.
        setCancelable(false);
    }
}
