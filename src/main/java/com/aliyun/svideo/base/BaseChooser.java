/*
 * Forwards two lifecycle moments to at most one listener: onStart reports the dialog as shown, and
 * onDismiss reports it as dismissed. With no listener set, both only run the DialogFragment
 * defaults.
 */
package com.aliyun.svideo.base;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that tells a listener when it shows and when it is dismissed.
 */
public class BaseChooser extends DialogFragment {
    private DialogVisibleListener dismissListener;

    public void setDismissListener(DialogVisibleListener listener) {
        dismissListener = listener;
    }

    /**
     * onStart runs every time the fragment starts again, for example on return from another
     * screen, so onDialogShow can fire several times for one dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dismissListener != null) {
            dismissListener.onDialogShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }

    public interface DialogVisibleListener {
        void onDialogShow();

        void onDialogDismiss();
    }
}
