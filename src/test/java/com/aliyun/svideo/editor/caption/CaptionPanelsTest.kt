/*
 * Drives the caption editor's data-bound layouts inside a Robolectric activity and checks that
 * taps and LiveData changes reach the view models and come back to the views. Each test inflates a
 * layout into an editor screen, sets its view model, and runs the main looper so that pending
 * bindings and posted work apply before any view is read. The first test records every callback in
 * one shared list, so the asserted order is the order of the taps. The second test reads drawable
 * resource ids through Robolectric shadows.
 */
package com.aliyun.svideo.editor.caption

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBinding
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelBinding
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBinding
import com.aliyun.svideo.editor.caption.model.CaptionResource
import com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel
import com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel
import com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel
import com.aliyun.svideo.editor.common.R as CommonR
import com.aliyun.svideo.editor.common.editorScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CaptionPanelsTest {
    /**
     * A getter rather than a stored value, so each use asks Robolectric again for the shadow of
     * the running test's main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The layout is attached to a new editor screen, which becomes the activity's content view, so
     * each call replaces whatever an earlier call put on screen.
     */
    private fun <T : ViewDataBinding> AppCompatActivity.inflate(layoutId: Int): T =
        DataBindingUtil.inflate(LayoutInflater.from(this), layoutId, editorScreen(this), true)

    @Test
    fun backEditAndDeleteReachTheViewModels() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val clicks = mutableListOf<String>()
            val panel: CaptionEditPanelBinding = controller.get().inflate(R.layout.caption_edit_panel)
            panel.setViewModel(CaptionEditViewModel { clicks += "cancel" })
            // Applies the binding at once, so the back button has its handler before the first
            // tap.
            panel.executePendingBindings()
            panel.btnBack.performClick()
            panel.btnBack.performClick() // too soon after the first: ignored
            // Advances the main looper's clock by 500 ms, which is enough for the third tap to
            // count again: three taps yield two cancels in the expected list.
            looper.idleFor(Duration.ofMillis(500))
            panel.btnBack.performClick()

            val border: CaptionEditControllerBinding = controller.get().inflate(R.layout.caption_edit_controller)
            border.setViewModel(CaptionBorderViewModel({ clicks += "edit" }, { clicks += "delete" }))
            // The looper is only drained here, not advanced, so the new bindings apply; the edit
            // and delete taps then each land once, after the two cancels.
            looper.idle()
            border.captionEditControllerEdit.performClick()
            border.captionEditControllerDelete.performClick()
            assertEquals(listOf("cancel", "cancel", "edit", "delete"), clicks)
        }
    }

    @Test
    fun resourceTileShowsCoverAndCheckedStateAndTaps() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val tile: CaptionEditPanelResourceItemBinding = controller.get().inflate(R.layout.caption_edit_panel_resource_item)
            val selected = mutableListOf<CaptionResourceItemViewModel>()
            val item = CaptionResourceItemViewModel(CaptionResource(coverResId = CommonR.drawable.ic_editor_edit)) { selected += it }
            // The binding needs a lifecycle owner to observe the item's LiveData, and the later
            // changes to checked and resource depend on that observation.
            tile.setLifecycleOwner(controller.get())
            tile.setViewModel(item)
            looper.idle()
            val root = tile.root
            assertEquals(CommonR.drawable.ic_editor_edit, shadowOf(tile.imageView.drawable).createdFromResId)
            // An unchecked tile starts with the unchecked background; setting checked to true and
            // draining the looper swaps in the checked one.
            assertEquals(CommonR.drawable.edit_resource_item_unchecked, shadowOf(root.background).createdFromResId)
            item.checked.value = true
            looper.idle()
            assertEquals(CommonR.drawable.edit_resource_item_checked, shadowOf(root.background).createdFromResId)
            // A CaptionResource built from its default arguments makes the image fall back to the
            // rounded placeholder shape.
            item.resource.value = CaptionResource()
            looper.idle()
            assertEquals(R.drawable.caption_shape_place_holder_r2, shadowOf(tile.imageView.drawable).createdFromResId)
            // The tap passes the item's own view model to the callback, so the list holds exactly
            // that instance.
            root.performClick()
            assertEquals(listOf(item), selected)
        }
    }
}
