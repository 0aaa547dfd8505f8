/*
 * Helpers shared by the panel examples and tests. They build a black screen for a panel to sit on,
 * pin a panel to its bottom, and report what the activity's window shows. showScreen drains the
 * main looper first so that pending layout and bindings apply. It then walks the visible view tree
 * for texts and bars and draws the decor view into a bitmap saved as PNG.
 */
package com.aliyun.svideo.editor.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import org.robolectric.Shadows.shadowOf
import java.io.File

/** For the panel examples and tests: the screen of an editor, a dark preview over which its panels are put. */
fun editorScreen(activity: Activity): FrameLayout = FrameLayout(activity).also {
    it.setBackgroundColor(Color.BLACK)
    // Setting the frame as content replaces whatever the activity showed, so each call starts from
    // an empty screen.
    activity.setContentView(it)
}

/** Puts a panel that was added to [editorScreen] at the bottom of the screen. */
fun View.atBottom() {
    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
}

/** Prints the texts and bars the activity shows and saves a picture of its window as target/<name>.png. */
fun showScreen(activity: Activity, name: String) {
    shadowOf(Looper.getMainLooper()).idle()
    val shown = mutableListOf<String>()
    fun walk(view: View) {
        // A view that is not shown is skipped together with everything under it, so only what is
        // on screen is listed.
        if (!view.isShown) return
        // A bar is listed as its progress over its max, for example [bar 50/100]; empty texts are
        // left out; views of any other kind add nothing.
        when (view) {
            is SeekBar -> shown += "[bar ${view.progress}/${view.max}]"
            is TextView -> if (view.text.isNotEmpty()) shown += view.text.toString()
            is ViewGroup -> view.children.forEach(::walk)
        }
    }
    val window = activity.window.decorView
    walk(window)
    println("shows: $shown")
    // The bitmap takes the decor view's laid-out size, which is why the looper is drained first;
    // createBitmap throws if the width or height is zero.
    val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
    window.draw(Canvas(bitmap))
    // The path is relative to the working directory of the test run.
    val png = File("target/$name.png")
    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("picture: ${png.absolutePath}")
}
