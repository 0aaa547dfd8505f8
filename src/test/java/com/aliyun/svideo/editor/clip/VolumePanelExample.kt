/*
 * Renders the clip volume panel over a black editor screen, prints what it shows, and saves a
 * picture before and after user input; it is a visual example and asserts nothing. The view
 * model's close callback logs the entry name of the view that closed the panel and removes the
 * panel's root from the screen. The last line therefore prints whether the confirm tap took the
 * panel off the screen.
 */
package com.aliyun.svideo.editor.clip

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.aliyun.svideo.editor.clip.databinding.UgsvEditorClipVolumePanelBinding
import com.aliyun.svideo.editor.clip.volume.VolumePanelViewModel
import com.aliyun.svideo.editor.common.editorScreen
import com.aliyun.svideo.editor.common.showScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Example: the clip volume panel over an editor screen, bound to its view model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VolumePanelExample {
    @Test
    fun show() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val screen = editorScreen(activity)
            val panel: UgsvEditorClipVolumePanelBinding =
                DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.ugsv_editor_clip_volume_panel, screen, true)
            val viewModel = VolumePanelViewModel { view ->
                println("${activity.resources.getResourceEntryName(view.id)} closes the panel")
                screen.removeView(panel.root)
            }
            // Values set before binding become the starting positions of the two bars, so the
            // first picture shows 80 and 35.
            viewModel.originProgress = 80
            viewModel.musicProgress = 35
            panel.setLifecycleOwner(activity)
            panel.setViewModel(viewModel)
            showScreen(activity, "volume-panel-before")

            // The bar is moved from code and the looper is drained, so the printed origin value
            // shows whether the change was written back to the view model.
            panel.ugsvEditorOriginSeekbar.progress = 50
            panel.ugsvEditorEnhanceCheckAll.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            println("after moving the first bar to 50 and tapping check-all: origin ${viewModel.originProgress}, " +
                "music ${viewModel.musicProgress}, for all clips: ${viewModel.isCheckAll}")
            showScreen(activity, "volume-panel")
            // Confirm runs the close callback, which removes the panel's root from the screen, so
            // the next line prints false.
            panel.actionBar.btnConfirm.performClick()
            println("panel on screen: ${panel.root.parent != null}")
        }
    }
}
