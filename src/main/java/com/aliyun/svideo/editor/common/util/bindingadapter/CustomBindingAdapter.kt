/*
 * Supplies two layout attributes. debouncedClick drops repeated taps, and imageUrl with its
 * companions loads an image through Glide or falls back to a local drawable.
 */
package com.aliyun.svideo.editor.common.util.bindingadapter

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Clicks closer together than this reach a debounced listener once. */
private const val DEBOUNCE_INTERVAL_MS = 500L

/** Sets [listener] as the click listener of [view], ignoring a click that follows the last one too soon. */
@BindingAdapter("debouncedClick")
fun debouncedListener(view: View, listener: View.OnClickListener?) {
    if (listener == null) {
        view.setOnClickListener(null)
        return
    }
    // Starting at minus the interval lets the very first click through, since elapsed time is
    // never negative. Each call gets its own counter, so rebinding resets it.
    var lastClick = -DEBOUNCE_INTERVAL_MS
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // For clicks at 1000, 1300 and 1500 ms: 1000 passes, 1300 is dropped (300 < 500) without
        // moving lastClick, and 1500 passes (500 >= 500).
        if (now - lastClick >= DEBOUNCE_INTERVAL_MS) {
            lastClick = now
            listener.onClick(it)
        }
    }
}

/**
 * Shows the image at [url] (a web address or a file path) through Glide, with [placeholder] while it loads
 * and [error] if it fails; with no url, the drawable [resId], else [placeholder].
 */
@BindingAdapter(value = ["imageUrl", "placeholder", "error", "imageRes", "imageListener"], requireAll = false)
fun bindImageFromUrl(
    view: ImageView,
    url: String?,
    placeholder: Drawable?,
    error: Drawable?,
    resId: Int,
    listener: RequestListener<Drawable>?,
) {
    if (url.isNullOrEmpty()) {
        // Cancels any earlier load into this view, so a late result cannot replace the fallback
        // set next.
        Glide.with(view).clear(view)
        if (resId != 0) view.setImageResource(resId) else view.setImageDrawable(placeholder)
        return
    }
    Glide.with(view).load(url).placeholder(placeholder).error(error).listener(listener).into(view)
}
