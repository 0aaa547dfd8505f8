/*
 * Shows the video effect selection panel pinned to the bottom of an editor screen, running under a
 * Chinese locale. It waits until the list has bound its effects and their icons, then prints each
 * effect's name and icon size and saves a picture of the screen. Next it taps the second effect,
 * whose listener prints the effect's position, name and source path. Finally it presses back to
 * show the panel removing itself.
 */
package com.aliyun.svideo.editor.effect

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import aixserver.TestServer
import com.aliyun.svideo.editor.common.editorScreen
import com.aliyun.svideo.editor.common.showScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Example: the video effect panel at the bottom of an editor screen, with the effects shipped in assets. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
class EffectPanelExample {
    @Test
    fun show() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val panel = VideoEffectSelectPanelView(activity)
            editorScreen(activity).addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            panel.setViewModel(VideoEffectSelectViewModel())
            panel.setItemClickListener(object : VideoEffectClickListener {
                override fun onItemClick(position: Int, effect: VideoEffectItemViewModel) =
                    println("tapped effect $position: ${effect.getFilterName(activity)} (${effect.sourcePath})")
            })
            val list = panel.findViewById<RecyclerView>(R.id.audio_effect_recyclerview)
            // A function rather than a list, so each call reads the RecyclerView's children as
            // they are at that moment while rows are still being filled.
            val items = { (0 until list.childCount).map { list.getChildAt(it) } }
            // Waits until rows exist and every row has an icon drawable, because the list and its
            // icons fill in after the panel is bound.
            TestServer.await { items().isNotEmpty() && items().all { it.findViewById<ImageView>(R.id.ugsv_effect_icon).drawable != null } }
            items().forEach {
                val icon = it.findViewById<ImageView>(R.id.ugsv_effect_icon).drawable
                println("effect \"${it.findViewById<TextView>(R.id.ugsv_effect_name).text}\" with icon ${icon?.intrinsicWidth}x${icon?.intrinsicHeight}")
            }
            showScreen(activity, "effect-panel")
            // The tap goes to the listener set above, which prints position 1 and that effect's
            // name.
            items()[1].performClick()
            // onBackPress runs while the string is built, before the parent is read, so the second
            // value shows the state after back.
            println("back removes the panel: ${panel.onBackPress()}; on screen: ${panel.parent != null}")
        }
    }
}
