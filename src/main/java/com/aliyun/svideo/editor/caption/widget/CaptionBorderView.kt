package com.aliyun.svideo.editor.caption.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The overlay over a selected caption: holds its frame and, by layout_gravity, the buttons on its corners. */
class CaptionBorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
