/*
 * Holds the volume panel's state and turns taps into callbacks. The two percentages feed their
 * text getters, the check-all flag is toggled by its icon, and the back, confirm and blank-space
 * taps all end in onClose.
 */
package com.aliyun.svideo.editor.clip.volume

import android.view.View
import androidx.databinding.BaseObservable
import com.aliyun.svideo.editor.common.panel.viewmodel.ActionBarViewModel

/**
 * The volume panel: the volume of the clip's own sound and of the music, in percent, and whether they
 * apply to every clip. Each change calls notifyChange(), which is what refreshes the panel's labels.
 */
class VolumePanelViewModel(private val onClose: (View) -> Unit = {}) : BaseObservable() {
    var originProgress = 100
        set(value) {
            // Notifying only on a real change keeps a seek bar that echoes the same value from
            // refreshing every bound view again; for example, 100 to 35 notifies and 35 to 35 does
            // not.
            if (field != value) {
                field = value
                notifyChange()
            }
        }

    var musicProgress = 100
        set(value) {
            if (field != value) {
                field = value
                notifyChange()
            }
        }

    val originProgressText: String
        get() = "$originProgress%"

    val musicProgressText: String
        get() = "$musicProgress%"

    /** Whether the volumes apply to every clip of the video. */
    var isCheckAll = false
        private set

    val actionBarViewModel = ActionBarViewModel(onClose, onClose)

    /** A tap on the blank space above the panel closes it. */
    fun onSpaceClick(view: View) = onClose(view)

    fun onCheckAllClick(view: View) {
        isCheckAll = !isCheckAll
        view.isSelected = isCheckAll
    }
}
