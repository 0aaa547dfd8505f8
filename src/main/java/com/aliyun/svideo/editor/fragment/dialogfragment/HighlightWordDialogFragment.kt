package com.aliyun.svideo.editor.fragment.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.adapter.WordAdapter
import com.aliyun.svideo.editor.adapter.WordStyleAdapter
import com.aliyun.svideo.editor.bean.HighLightInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.bean.WordStyle
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.svideo.editor.fragment.card.FragmentCardPreview
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Dialog for one subtitle line: the user toggles which words are highlighted and picks a highlight
 * style, and confirming writes both back to the parent FragmentCardPreview. It must be shown as a
 * child of a FragmentCardPreview whose own parent is a FragmentCopyWriting, because both casts
 * below fail otherwise.
 */
class HighlightWordDialogFragment : DialogFragment() {
    private val TAG = "HighlightWordDialogFragment"
    // Read from the arguments, so the dialog is rebuilt with them when the activity is recreated.
    val position by lazy { requireArguments().getInt("position") }
    /**
     * The words come back from the JSON string stored by newInstance, so each dialog edits its own
     * parsed copies, and the confirm handler copies them into the caller's subtitle item.
     */
    val list: List<Subtitle.Word> by lazy {
        Gson().fromJson(requireArguments().getString("list"), object : TypeToken<List<Subtitle.Word>>() {}.type)
    }
    val styleId by lazy { requireArguments().getString("styleId", "") }
    private lateinit var mAdapter: WordAdapter
    private lateinit var mAdapter2: WordStyleAdapter
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_fragment_highlight_word, null)
        dialog.setContentView(view)
        view.findViewById<CheckBox>(R.id.chb).setButtonDrawable(R.drawable.bg_check)
        view.findViewById<CheckBox>(R.id.chb).buttonTintList = null

        // A click flips one word's highlightFlg in place: 1 becomes 0 and any other value becomes
        // 1. Only that row is redrawn.
        mAdapter = WordAdapter().apply {
            itemClickListener = { _, position ->
                val item = mAdapter.getItem(position)
                if (item.highlightFlg == 1) {
                    item.highlightFlg = 0
                } else {
                    item.highlightFlg = 1
                }
                mAdapter.notifyItemChanged(position)
            }
        }
        mAdapter.addData(list)

        val rv = view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        val ivLeft = view.findViewById<View>(R.id.iv_left)
        val ivRight = view.findViewById<View>(R.id.iv_right)
        // Both arrows are shown first, then one is hidden. The left arrow hides when item 0 is the
        // first visible item. Otherwise the right arrow hides when the last item is visible; with
        // 12 words that means last visible position 11.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // The listener is added before the adapter is set, so this return guards against a
                // scroll event arriving with no adapter.
                val adapter: RecyclerView.Adapter<*> = recyclerView.adapter ?: return
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val itemCount = adapter.itemCount
                // 判断是否滚动到顶部
                val isTop = firstVisibleItemPosition == 0
                // 判断是否滚动到底部
                val isBottom = lastVisibleItemPosition == itemCount - 1
                ivLeft.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
                if (isTop) {
                    ivLeft.visibility = View.INVISIBLE
                } else if (isBottom) {
                    ivRight.visibility = View.INVISIBLE
                }
            }
        })

        rv.adapter = mAdapter

        // The dialog window spans the full width and sits at the bottom, and its background is
        // made transparent so only the inflated layout is drawn.
        val w = dialog.window
        w?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        }
        view.findViewById<View>(R.id.iv_confirm).setOnClickListener {
            val subtitleAdapter =
                (parentFragment as FragmentCardPreview).mAdapter
            (parentFragment as FragmentCardPreview).hasEdit = true
            // This throws if the parent's adapter is still null. The edited word list replaces the
            // subtitle's words before the row is redrawn.
            val item = subtitleAdapter!!.getItem(position)
            item.words = mAdapter.getItems()
            subtitleAdapter.notifyItemChanged(position)

            // 将相邻且高亮状态相同的词合并为一段
            val list = arrayListOf<HighLightInfo>()
            // The value -1 never matches because index 0 always takes the else branch and starts
            // the first segment.
            var preFlag = -1
            var highLightInfo: HighLightInfo? = null
            // Worked example: words a, b, c, d with flags 0, 1, 1, 0 give the segments "a" (not a
            // keyword), "bc" (keyword) and "d" (not a keyword). A segment is added to the list
            // only when the flag changes, and the last one is added after the loop.
            mAdapter.getItems().forEachIndexed { index, word ->
                if (index > 0) {
                    if (preFlag == word.highlightFlg) {
                        highLightInfo!!.text = highLightInfo!!.text + word.text
                    } else {
                        list.add(highLightInfo!!)
                        preFlag = word.highlightFlg
                        highLightInfo = HighLightInfo().apply {
                            text = word.text
                            isKeyword = word.highlightFlg == 1
                        }
                    }
                } else {
                    preFlag = word.highlightFlg
                    highLightInfo = HighLightInfo().apply {
                        text = word.text
                        isKeyword = word.highlightFlg == 1
                    }
                }
            }
            // This adds the final open segment. For an empty word list no segment was ever
            // started, so the list stays empty.
            if (highLightInfo != null) {
                list.add(highLightInfo!!)
            }

            var highlightStyle: MyCaptionResource.Item? = null
            // An empty selectId leaves highlightStyle null, and changeHightStyle receives no style.
            if (mAdapter2.selectId.isNotEmpty()) {
                // The style list holds entries whose content field is a JSON
                // MyCaptionResource.Item, and the selection is found by matching ids.
                val selectedItem = mAdapter2.items.firstOrNull { it.id == mAdapter2.selectId }
                val content = selectedItem?.content
                highlightStyle = Gson().fromJson(
                    content,
                    MyCaptionResource.Item::class.java
                )
                // The parsed item takes its id from the selected list entry. An id that none of
                // the loaded styles has is the caption's own style, which is kept.
                highlightStyle?.id = selectedItem?.id
                if (selectedItem == null) highlightStyle = item.getmHighLightStyle()
            }
            (parentFragment as FragmentCardPreview).changeHightStyle(position, list, highlightStyle)
            dismiss()
        }
        // The left arrow smooth-scrolls to one item before the first visible item, stopping at
        // item 0.
        ivLeft.setOnClickListener {
            // 获取当前可见范围的第一个元素的位置
            val layoutManager = rv.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // 向左滚动一个元素的位置
            if (firstVisibleItemPosition == 0) {
                rv.smoothScrollToPosition(0)
            } else {
                rv.smoothScrollToPosition(firstVisibleItemPosition - 1)
            }
        }
        // The right arrow jumps without animation and puts the item after the first visible one at
        // the left edge (offset 0). For example, with item 3 first visible, item 4 moves to the
        // left edge.
        ivRight.setOnClickListener {
            // 获取当前可见范围的第一个元素的位置
            val layoutManager = rv.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // 向右滚动一个元素的位置
            layoutManager.scrollToPositionWithOffset(
                firstVisibleItemPosition + 1, 0
            );
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss(
            )
        }

        val rv2 = view.findViewById<RecyclerView>(R.id.rv2).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Starting with the styleId argument marks the caption's current style as selected when
        // the list first appears.
        mAdapter2 = WordStyleAdapter().apply {
            selectId = styleId
            // The whole list is redrawn because the previously selected row must also lose its
            // selected state.
            itemClickListener = { _, position ->
                mAdapter2.selectId = mAdapter2.getItem(position).id
                mAdapter2.notifyDataSetChanged()
            }
        }
        // A blank WordStyle goes first, ahead of the highlight styles held by the grandparent
        // FragmentCopyWriting.
        mAdapter2.addItem(WordStyle())
        mAdapter2.addData((parentFragment?.parentFragment
                as FragmentCopyWriting).higglightStyles)
        mAdapter2.notifyDataSetChanged()
        rv2.adapter = mAdapter2

        return dialog
    }

    companion object {
        /**
         * The word list is stored as a JSON string and the other values as plain bundle entries,
         * so the lazy properties above can read them back after the fragment is recreated.
         */
        fun newInstance(
            position: Int,
            list: List<Subtitle.Word>,
            styleId: String
        ): HighlightWordDialogFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("list", Gson().toJson(list))
            bundle.putString("styleId", styleId)

            val fragment = HighlightWordDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
