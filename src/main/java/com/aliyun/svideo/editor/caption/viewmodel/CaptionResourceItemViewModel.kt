/*
 * Wraps one caption resource for a tile in observable LiveData and reports a tap by handing this
 * item to onSelect, so the listener can tell which tile was chosen.
 */
package com.aliyun.svideo.editor.caption.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.aliyun.svideo.editor.caption.model.CaptionResource
import com.aliyun.svideo.editor.common.panel.viewmodel.BaseViewModel

/** One resource tile of the caption panel: its resource, whether it is the chosen one, and its tap. */
class CaptionResourceItemViewModel(
    resource: CaptionResource,
    private val onSelect: (CaptionResourceItemViewModel) -> Unit = {},
) : BaseViewModel() {
    val resource = MutableLiveData(resource)
    val checked = MutableLiveData(false)

    fun onClick(view: View) = onSelect(this)
}
