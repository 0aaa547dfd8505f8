/*
 * Inflation runs from the base class's init, which happens before any subclass property is
 * initialized. A subclass's layoutId must therefore be a getter that needs no subclass state, and
 * initView must not rely on subclass fields either.
 */
package com.aliyun.svideo.editor.common.panel

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A panel of the editor: inflates its data-binding layout [layoutId] into itself, keeps the binding in
 * [mDataBinding], then lets the subclass find its views in [initView].
 */
abstract class BasePanelView<T : ViewDataBinding>(context: Context) : FrameLayout(context) {
    protected lateinit var mDataBinding: T

    abstract val layoutId: Int

    init {
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, this, true)
        initView(context)
    }

    open fun initView(context: Context) {
    }
}
