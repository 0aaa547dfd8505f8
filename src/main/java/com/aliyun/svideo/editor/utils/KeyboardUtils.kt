/*
 * Shows and hides the soft keyboard through InputMethodManager.
 */
package com.aliyun.svideo.editor.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    companion object {
        /** Focuses the view and opens the keyboard for it. */
        fun showKeyboard(context: Context, view: View) {
            // Focus comes first, since the keyboard serves the focused view.
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /** Closes the keyboard; with no view, the screen's. */
        fun hideKeyboard(activity: Activity, view: View?) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any view's window token identifies the window, so the decor view stands in when none
            // is given.
            imm.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
        }
    }
}
