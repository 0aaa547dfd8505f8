/*
 * Renders, under Robolectric with native graphics, a caption on the editor screen with its border
 * controller around it and the caption edit panel pinned to the bottom, and saves the picture
 * through showScreen. Bindings are inflated into the screen and given view models whose callbacks
 * print, and the panel's back callback also removes the panel from the screen. Three resource
 * tiles get PNG covers written to the cache dir and share one list, so a tap checks only the
 * chosen tile; they sit in one page that a single-item adapter serves. The picture is taken once
 * Glide has completed every cover request, after which the example clicks edit, delete, the third
 * tile and back to print their effects.
 */
package com.aliyun.svideo.editor.caption

import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import aixserver.TestServer
import com.aliyun.svideo.editor.caption.databinding.CaptionEditControllerBinding
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelBinding
import com.aliyun.svideo.editor.caption.databinding.CaptionEditPanelResourceItemBinding
import com.aliyun.svideo.editor.caption.model.CaptionResource
import com.aliyun.svideo.editor.caption.viewmodel.CaptionBorderViewModel
import com.aliyun.svideo.editor.caption.viewmodel.CaptionEditViewModel
import com.aliyun.svideo.editor.caption.viewmodel.CaptionResourceItemViewModel
import com.aliyun.svideo.editor.common.atBottom
import com.aliyun.svideo.editor.common.editorScreen
import com.aliyun.svideo.editor.common.showScreen
import com.bumptech.glide.R as GlideR
import com.bumptech.glide.request.Request
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Example: a caption on an editor screen with the frame and buttons around it, and the caption edit panel
 * below, whose page holds three bubble tiles (their covers are image files).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CaptionPanelExample {
    @Test
    fun show() {
        // use closes the controller when the block ends, which tears the activity down.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val screen = editorScreen(activity)
            val inflater = LayoutInflater.from(activity)
            val density = activity.resources.displayMetrics.density
            val caption = TextView(activity).apply { text = "你好"; textSize = 28f; setTextColor(Color.WHITE); gravity = Gravity.CENTER }
            // A 200x80 dp box placed 120 dp from the top and centred horizontally; at xhdpi, where
            // density is 2, this is 400x160 px at 240 px.
            screen.addView(caption, FrameLayout.LayoutParams((200 * density).toInt(), (80 * density).toInt(), Gravity.CENTER_HORIZONTAL).apply { topMargin = (120 * density).toInt() })
            val border: CaptionEditControllerBinding = DataBindingUtil.inflate(inflater, R.layout.caption_edit_controller, screen, true)
            // Sharing the caption's layout params places the border exactly over the caption.
            border.root.layoutParams = caption.layoutParams
            border.setViewModel(CaptionBorderViewModel({ println("edit tapped") }, { println("delete tapped") }))

            val panel: CaptionEditPanelBinding = DataBindingUtil.inflate(inflater, R.layout.caption_edit_panel, screen, true)
            panel.root.atBottom()
            // The back callback removes the panel view from the screen.
            panel.setViewModel(CaptionEditViewModel { println("back tapped: the editor closes the panel"); screen.removeView(panel.root) })
            panel.captionEditText.setText(caption.text)
            listOf("样式", "气泡", "花字").forEach { panel.captionEditTabs.addTab(panel.captionEditTabs.newTab().setText(it)) }

            val tiles = mutableListOf<CaptionResourceItemViewModel>()
            listOf(Color.RED, Color.GREEN, Color.BLUE).forEachIndexed { i, color ->
                val cover = File(activity.cacheDir, "bubble$i.png")
                // Each cover is a 48x48 PNG of one solid colour, so every tile loads a real image
                // file.
                cover.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // The callback compares tiles by identity and sets checked to true only on the
                // chosen one.
                tiles += CaptionResourceItemViewModel(CaptionResource(cover = cover.path)) { chosen ->
                    tiles.forEach { it.checked.value = it === chosen }
                    println("tile $i tapped: it is the chosen one")
                }
            }
            // Tile 1 starts checked, so the picture shows the middle tile selected.
            tiles[1].checked.value = true
            val page = LinearLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            tiles.forEach { tile ->
                val item: CaptionEditPanelResourceItemBinding = DataBindingUtil.inflate(inflater, R.layout.caption_edit_panel_resource_item, page, true)
                // The lifecycle owner lets the binding observe the tile's checked value.
                item.setLifecycleOwner(activity)
                item.setViewModel(tile)
            }
            // The page already exists, so every holder wraps it, and an item count of 1 keeps it
            // to one holder.
            panel.captionEditTabsPages.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(page) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 1
            }
            // Glide stores each request as a view tag under glide_custom_view_target_tag; waiting
            // until all three are complete keeps the covers in the picture.
            TestServer.await { (0 until 3).all { (page.getChildAt(it).findViewById<View>(R.id.imageView).getTag(GlideR.id.glide_custom_view_target_tag) as Request).isComplete } }
            showScreen(activity, "caption-panels")
            border.captionEditControllerEdit.performClick()
            border.captionEditControllerDelete.performClick()
            // The printed list that follows shows which tiles are checked after this click.
            page.getChildAt(2).performClick()
            println("checked tiles: ${tiles.map { it.checked.value }}")
            panel.btnBack.performClick()
        }
    }
}
