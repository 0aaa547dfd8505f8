/*
 * Lists the caption styles held by the parent FragmentCopyWriting and keeps the parent's
 * selectStyleId in step with the user's choice. onLazyLoad builds the adapter and pre-checks the
 * style whose id matches selectStyleId. A tap moves the checked flag to the tapped item and, if
 * its id differs from selectStyleId, stores that id on the parent and calls its changeStyle. Taps
 * are refused with a toast while the parent is still requesting a caption or title image.
 * getCurrentStyleId reads the checked item back.
 */
package com.aliyun.svideo.editor.fragment.card

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.svideo.editor.adapter.SelectCardStyleAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.databinding.FragmentCardStyleBinding
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.ugsv.common.utils.ToastUtils

class FragmentCardStyle : BaseFragment<FragmentCardStyleBinding>() {
    /**
     * Set only in initAdapter, which runs from onLazyLoad; calling getCurrentStyleId before
     * that throws.
     */
    private lateinit var mAdapter: SelectCardStyleAdapter
    private val TAG = "FragmentCardStyle"

    private val name: String by lazy { requireArguments().getString("name", "") }
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCardStyleBinding {
        return FragmentCardStyleBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    private fun initAdapter() {
        mAdapter = SelectCardStyleAdapter()
        val styles = (parentFragment as FragmentCopyWriting).styles
        // With a null or empty styles list the adapter gets no data, but the click listener and
        // the RecyclerView binding are still set up.
        if (!styles.isNullOrEmpty()) {
            // Only the first style with a matching id is checked, and the flag is set on the
            // element of the parent's list.
            styles.firstOrNull{ it.id == (parentFragment as FragmentCopyWriting).selectStyleId}?.checked = true
            mAdapter.setNewData(styles)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(!(parentFragment as FragmentCopyWriting).isRequestCaptionImage && !(parentFragment as FragmentCopyWriting).isRequestTitleImage){
                val item = adapter.getItem(position) as MyCaptionResource
                // Clearing every flag before setting the tapped one leaves exactly one item
                // checked.
                mAdapter.data.forEach {
                    it.checked = false
                }
                item.checked = true
                mAdapter.notifyDataSetChanged()
                // Tapping the style that is already selected does not call changeStyle again; a
                // null id is stored as an empty string.
                if(mAdapter.getItem(position)?.id != (parentFragment as FragmentCopyWriting).selectStyleId){
                    (parentFragment as FragmentCopyWriting).selectStyleId = (mAdapter.getItem(position)?.id ?: "")
                    (parentFragment as FragmentCopyWriting).changeStyle((parentFragment as FragmentCopyWriting).selectStyleId)
                }

            }else{
                // Shows a "loading, please wait" message instead of changing the selection.
                ToastUtils.show(context,"加载中，请稍后")
            }
        }
        binding.mRecycleView.adapter = mAdapter
    }

    override fun onLazyLoad() {
        initAdapter()
        Log.d("FragmentSelectCover", "onViewCreated: $name")
    }

    fun getCurrentStyleId(): String {
        // first throws if no item is checked, for example when no style matched selectStyleId and
        // none has been tapped yet.
        return mAdapter.data.first { it.checked }.id
    }
    companion object {

        fun newInstance(name: String): FragmentCardStyle {
            val bundle = Bundle()
            bundle.putString("name", name)

            val fragment = FragmentCardStyle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
