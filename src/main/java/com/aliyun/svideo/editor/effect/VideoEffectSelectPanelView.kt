/*
 * Shows a horizontal, clickable list of video effects. initView creates the RecyclerView and its
 * adapter, so it must run before setViewModel, setItemClickListener or notifyDataChanged, which
 * all use the lateinit adapter. setViewModel binds the view model and fills the adapter with
 * effects loaded from resources. onBackPress closes the panel by detaching it from its parent.
 */
package com.aliyun.svideo.editor.effect

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.svideo.editor.common.panel.BasePanelView
import com.aliyun.svideo.editor.effect.databinding.UgsvEditorEffectSelectPanelBinding

class VideoEffectSelectPanelView(context: Context) : BasePanelView<UgsvEditorEffectSelectPanelBinding>(context) {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mVideoEffectAdapter: VideoEffectAdapter

    override val layoutId: Int
        get() = R.layout.ugsv_editor_effect_select_panel

    override fun initView(context: Context) {
        super.initView(context)
        mRecyclerView = findViewById(R.id.audio_effect_recyclerview)
        val linearLayoutManager = LinearLayoutManager(context)
        // Horizontal orientation makes the effects scroll sideways in a single row.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = linearLayoutManager
        mVideoEffectAdapter = VideoEffectAdapter()
        mRecyclerView.adapter = mVideoEffectAdapter
    }

    fun onBackPress(): Boolean {
        // Returns true only when the panel was removed from a ViewGroup parent; a detached panel
        // returns false so back handling can continue elsewhere.
        return if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
            true
        } else {
            false
        }
    }

    fun setViewModel(viewModel: VideoEffectSelectViewModel) {
        mDataBinding.viewModel = viewModel
        // Each call reloads the effect list and replaces the adapter's data.
        val videoEffectViewModels = VideoEffectResourceManager.loadVideoEffects(context)
        mVideoEffectAdapter.data = videoEffectViewModels
    }

    fun setItemClickListener(listener: VideoEffectClickListener) {
        mVideoEffectAdapter.videoEffectSelectListener = listener
    }

    fun notifyDataChanged() {
        // Redraws every item, since no changed positions are given.
        mVideoEffectAdapter.notifyDataSetChanged()
    }
}
