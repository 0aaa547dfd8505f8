/*
 * Makes an indeterminate ProgressBar the dialog's whole content; the caller shows and dismisses
 * the dialog.
 */
package com.aliyun.aio.avbaseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner in a dialog of its own, over a see-through window.
 */
public class AVLoadingDialog extends Dialog {
    public AVLoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // Clears the window's default background so that only the spinner is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
