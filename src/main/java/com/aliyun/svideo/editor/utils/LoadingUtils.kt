/*
 * Shows one full-screen loading dialog at a time, with an animated GIF and a text line, held in a
 * shared field. Both show methods return early while a dialog is showing or when the Activity is
 * finishing. Otherwise they dismiss any leftover dialog, then build and show a new one. The second
 * variant adds a key listener and catches BadTokenException. hideLoading dismisses the dialog but
 * keeps the reference, while release also clears it.
 */
package com.aliyun.svideo.editor.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.svideo.base.R
import com.bumptech.glide.Glide

object LoadingUtils {

    private var loadingDialog: Dialog? = null

    fun showLoading(
        context: Context,
        loadingText: String = ""
    ) {
        if (loadingDialog?.isShowing == true) {
            return
        }
        if (context is Activity) {
            if (context.isFinishing) return
        }
        // The stored dialog is not showing at this point, so this only dismisses a leftover before
        // the field is replaced.
        hideLoading()
        loadingDialog = Dialog(context, R.style.QUDemoFullStyle).apply {
            setCancelable(false)
            setContentView(com.aliyun.svideo.editor.R.layout.dialog_loading)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
            val ivLoading = findViewById<ImageView>(com.aliyun.svideo.editor.R.id.iv_analyse)
            ivLoading?.let {
                // Glide.with on an Activity context ties the GIF load to that Activity's
                // lifecycle, whereas the cancel variant uses the application context.
                Glide.with(context)
                    .asGif()
                    .load(com.aliyun.svideo.editor.R.drawable.gif_analyse)
                    .into(it)
            }
            val loadingMessage = findViewById<TextView>(com.aliyun.svideo.editor.R.id.tv)
            loadingMessage?.let {
                it.text = loadingText
            }
        }
    }

    fun showLoadingWithCancel(
        context: Context,
        loadingText: String = "",
        listener: DialogInterface.OnKeyListener
    ) {
        try {
            if (loadingDialog?.isShowing == true) {
                return
            }
            if (context is Activity) {
                if (context.isFinishing) return
            }
            hideLoading()
            Dialog(context, R.style.QUDemoFullStyle).apply {
                // Back presses don't dismiss the dialog; key events go to the listener set below.
                setCancelable(false)
                setContentView(com.aliyun.svideo.editor.R.layout.dialog_loading)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
                val ivLoading = findViewById<ImageView>(com.aliyun.svideo.editor.R.id.iv_analyse)
                ivLoading?.let {
                    Glide.with(context.applicationContext)
                        .asGif()
                        .load(com.aliyun.svideo.editor.R.drawable.gif_analyse)
                        .into(it)
                }
                val loadingMessage = findViewById<TextView>(com.aliyun.svideo.editor.R.id.tv)
                loadingMessage?.let {
                    it.text = loadingText
                }
                // The field is set only after show() returns, so if show throws BadTokenException
                // the previous reference is kept.
                loadingDialog = this
                setOnKeyListener(listener)
            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return loadingDialog?.isShowing == true
    }

    fun release(){
        hideLoading()
        loadingDialog = null
    }
}
