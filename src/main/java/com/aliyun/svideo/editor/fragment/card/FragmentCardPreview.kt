/*
 * Shows the parent FragmentCopyWriting's current subtitles as a list and lets the user set keyword
 * highlighting on one of them. onViewCreated creates the adapter and its click handler, and
 * onLazyLoad later fills it with the parent's currSubtitle and attaches it, so onLazyLoad must
 * come after onViewCreated. Tapping a row opens HighlightWordDialogFragment with that row's
 * position, a copy of its words and its current highlight style id. changeHightStyle stores the
 * chosen highlight pieces and style on that row, rebuilds its combContent and passes the same
 * values to the parent.
 */
package com.aliyun.svideo.editor.fragment.card

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.svideo.editor.adapter.SimpleSubtitleAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.HighLightInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.databinding.FragmentCardPreviewBinding
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.svideo.editor.fragment.dialogfragment.HighlightWordDialogFragment

class FragmentCardPreview : BaseFragment<FragmentCardPreviewBinding>() {

    var mAdapter: SimpleSubtitleAdapter? = null
    var hasEdit: Boolean = false

    /**
     * Read lazily from the arguments set in newInstance; it is used only in the log line in
     * onLazyLoad.
     */
    private val name: String by lazy { requireArguments().getString("name", "") }
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCardPreviewBinding {
        return FragmentCardPreviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rv.layoutManager = LinearLayoutManager(context)
        // The !! uses in changeHightStyle and onLazyLoad depend on this assignment having already
        // run.
        mAdapter = SimpleSubtitleAdapter(false)
        mAdapter!!.setItemClickListener { adapter, position ->
            val words = ArrayList<Subtitle.Word>()
            mAdapter!!.getItem(position).words?.forEach {
                val word = Subtitle.Word()
                word.text = it.text
                word.endTime = it.endTime
                word.startTime = it.startTime
                word.highlightFlg = it.highlightFlg
                words.add(word)
            }

            // An empty string is passed as the style id when the row has no highlight style.
            HighlightWordDialogFragment.newInstance(position, words, mAdapter!!.getItem(position).getmHighLightStyle()?.id ?: "").show(
                childFragmentManager,
                "HighlightWordDialogFragment"
            )
        }
    }

    fun changeHightStyle(
        position: Int,
        list: ArrayList<HighLightInfo>,
        style: MyCaptionResource.Item?
    ) {
        mAdapter!!.getItem(position).highLightInfos = list
        mAdapter!!.getItem(position).setmHighLightStyle(style)
        val sb = StringBuilder()
        // The pieces are joined in order, and keyword pieces are wrapped in the style's start and
        // end markers; for example ("Hi", false) and ("you", true) with start "<b>" and end "</b>"
        // give "Hi<b>you</b>", while a null style gives "Hiyou".
        list.forEach {
            if (it.keyword && style != null) {
                sb.append(style.start + it.text + style.end)
            } else {
                sb.append(it.text)
            }
        }
        mAdapter!!.getItem(position).combContent = sb.toString()
        (parentFragment as FragmentCopyWriting).onSelectHightStyle(list, style)
    }

    override fun onLazyLoad() {
        Log.d("FragmentSelectCover", "onViewCreated: $name")
        // The cast throws if this fragment is not hosted by a FragmentCopyWriting.
        val currSubtitle = (parentFragment as FragmentCopyWriting).currSubtitle
        mAdapter!!.addData(currSubtitle)
        // The adapter is attached only after its data is added.
        binding.rv.adapter = mAdapter
    }

    companion object {

        fun newInstance(name: String): FragmentCardPreview {
            val bundle = Bundle()
            bundle.putString("name", name)

            val fragment = FragmentCardPreview()
            fragment.arguments = bundle
            return fragment
        }
    }
}
