package com.aliyun.svideo.editor.caption.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The frame drawn around the selected caption's text (its background is the frame). */
class CaptionBorderControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs)
