/*
 * Builds and shows a dialog from a layout, with no title and no cancel on back press or outside
 * tap, with a transparent window background, and sized to wrap its content so the layout alone
 * draws the visible box. Both overloads share this setup. The first wires cancel and confirm views
 * by ids the caller passes. The second uses fixed ids from R and also fills a text view with a
 * message. Cancel dismisses and then calls its callback; confirm calls its callback and then
 * dismisses. The shown dialog is returned so callers can close it later.
 */
package com.aliyun.svideo.recorder.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.svideo.recorder.R;

public class DialogUtils {


    public static Dialog showDialog(Context context, int layoutId, int cancelViewId, int confirmViewId,
                                    View.OnClickListener cancel, View.OnClickListener confirm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Only the wired views or a call on the returned Dialog can close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Removing the default window background lets shapes or margins drawn by the layout
            // show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // If the layout has no view with this id, findViewById returns null and that button is
        // left unwired.
        View cancelView = dialog.findViewById(cancelViewId);
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            });
        }
        View confirmView = dialog.findViewById(confirmViewId);
        if (confirmView != null) {
            // The confirm callback runs while the dialog is still showing, before dismiss.
            confirmView.setOnClickListener(v -> {
                if (confirm != null) {
                    confirm.onClick(v);
                }
                dialog.dismiss();
            });
        }
        dialog.show();
        return dialog;

    }

    /**
     * The layout must use R.id.iv_cancel, R.id.iv_confirm and R.id.content; any missing one is
     * skipped.
     */
    public static Dialog showDialog(Context context, int layoutId, String content,
                                    View.OnClickListener cancel, View.OnClickListener confirm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        View cancelView = dialog.findViewById(R.id.iv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            });
        }
        View confirmView = dialog.findViewById(R.id.iv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(v -> {
                if (confirm != null) {
                    confirm.onClick(v);
                }
                dialog.dismiss();
            });
        }
        TextView viewContent = dialog.findViewById(R.id.content);
        if (viewContent != null) {
            // A null content shows as empty text, since TextView treats null as an empty string.
            viewContent.setText(content);
        }
        dialog.show();
        return dialog;
    }


    /**
     * Groups confirm and cancel callbacks in one type, visible only inside this package.
     */
    interface OnDialogButtonClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
