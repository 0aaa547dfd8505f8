/*
 * Forwards the back tap to the onCancel callback, which does nothing unless one is passed.
 */
package com.aliyun.svideo.editor.caption.viewmodel

import android.view.View
import com.aliyun.svideo.editor.common.panel.viewmodel.BaseViewModel

/** The caption edit panel: back closes it. */
class CaptionEditViewModel(private val onCancel: (View) -> Unit = {}) : BaseViewModel() {
    fun onCancelClick(view: View) = onCancel(view)
}
