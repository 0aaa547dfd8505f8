/*
 * Checks the two-way binding between the clip volume panel and VolumePanelViewModel. The seek bars
 * and percentage labels start from the model, a bar moved in code updates the model, and a model
 * change moves the bar. The test also checks that the check-all tap sets both the model flag and
 * the view's selected state. Every view that dismisses the panel reports its own id to the close
 * callback, in tap order.
 */
package com.aliyun.svideo.editor.clip

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.aliyun.svideo.editor.clip.databinding.UgsvEditorClipVolumePanelBinding
import com.aliyun.svideo.editor.clip.volume.VolumePanelViewModel
import com.aliyun.svideo.editor.common.editorScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumePanelTest {
    @Test
    fun seekBarsLabelsAndHandlersFollowTheViewModel() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Collects the view ids passed to the close callback, so the final assertion shows
            // which views dismiss the panel and in what order.
            val closed = mutableListOf<Int>()
            val viewModel = VolumePanelViewModel { closed += it.id }
            viewModel.originProgress = 30
            viewModel.musicProgress = 70
            val binding: UgsvEditorClipVolumePanelBinding =
                DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.ugsv_editor_clip_volume_panel, editorScreen(activity), true)
            binding.setViewModel(viewModel)
            binding.setLifecycleOwner(activity)
            // Draining the main looper lets the bindings run with the lifecycle owner in place
            // before the views are read.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(30, binding.ugsvEditorOriginSeekbar.progress)
            assertEquals(70, binding.ugsvEditorMusicSeekbar.progress)
            assertEquals("30%", binding.ugsvOriginProgress.text.toString())
            assertEquals("70%", binding.ugsvMusicProgress.text.toString())

            // The label is the progress followed by a percent sign, as the 30, 70 and 45 cases
            // show.
            binding.ugsvEditorOriginSeekbar.progress = 45
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(45, viewModel.originProgress)
            assertEquals("45%", binding.ugsvOriginProgress.text.toString())

            viewModel.musicProgress = 10
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(10, binding.ugsvEditorMusicSeekbar.progress)
            assertEquals("10%", binding.ugsvMusicProgress.text.toString())

            // A tap on the space outside the panel closes it, just as back and confirm do; the
            // check-all tap between them never reaches the callback.
            binding.speedPanelSpace.performClick()
            binding.ugsvEditorEnhanceCheckAll.performClick()
            assertTrue(viewModel.isCheckAll)
            assertTrue(binding.ugsvEditorEnhanceCheckAll.isSelected)
            binding.actionBar.btnBack.performClick()
            binding.actionBar.btnConfirm.performClick()
            assertEquals(listOf(R.id.speed_panel_space, R.id.btn_back, R.id.btn_confirm), closed)
        }
    }
}
