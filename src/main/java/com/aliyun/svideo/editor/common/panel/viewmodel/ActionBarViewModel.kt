/*
 * Forwards the back and confirm taps to the callbacks passed in; each defaults to doing nothing,
 * and VolumePanelViewModel passes the same one for both.
 */
package com.aliyun.svideo.editor.common.panel.viewmodel

import android.view.View

/** What the two buttons of a panel's action bar (panel_action_bar) do: back and confirm. */
class ActionBarViewModel(
    private val onCancel: (View) -> Unit = {},
    private val onConfirm: (View) -> Unit = {},
) : BaseViewModel() {
    fun onCancelClick(view: View) = onCancel(view)

    fun onConfirmClick(view: View) = onConfirm(view)
}
