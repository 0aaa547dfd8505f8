/*
 * Routes taps on the edit and delete buttons of a selected caption's overlay to the callbacks
 * given at construction; either one defaults to doing nothing.
 */
package com.aliyun.svideo.editor.caption.viewmodel

import android.view.View
import com.aliyun.svideo.editor.common.panel.viewmodel.BaseViewModel

/** The buttons around a selected caption: edit opens the caption's editor, delete removes the caption. */
class CaptionBorderViewModel(
    private val onEdit: (View) -> Unit = {},
    private val onDelete: (View) -> Unit = {},
) : BaseViewModel() {
    fun onEditClick(view: View) = onEdit(view)

    fun onDeleteClick(view: View) = onDelete(view)
}
