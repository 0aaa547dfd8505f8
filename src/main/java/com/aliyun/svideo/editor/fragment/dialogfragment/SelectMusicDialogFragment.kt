/*
 * Shows a bottom dialog where the user picks one music track from tabbed lists, or clears the
 * current one, and reports the result only when the confirm button is pressed. onCreateDialog
 * reads the current choice and the tab list back from the JSON arguments, then runs initView,
 * initAdapter and initViewPager in that order. The tab strip and the pager follow each other:
 * tapping a tab moves the pager, and each page change marks that tab, reloads its list with the
 * search text and centers the tab. selectMusicInfo holds the pending choice until confirm, and the
 * cancel button only dismisses.
 */
package com.aliyun.svideo.editor.fragment.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.adapter.MusicTabSelectAdapter
import com.aliyun.svideo.editor.bean.MusicInfo
import com.aliyun.svideo.editor.bean.MusicTabInfo
import com.aliyun.svideo.editor.databinding.DialogFragmentSelectMusicBinding
import com.aliyun.svideo.editor.fragment.music.FragmentMusic
import com.aliyun.svideo.editor.utils.GlobalMediaPlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SelectMusicDialogFragment : DialogFragment() {
    private val TAG = "SelectMusicDialogFragment"

    /**
     * Assigned in onCreateDialog, so calling onMusicSelected before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DialogFragmentSelectMusicBinding
    private lateinit var mTabAdapter: MusicTabSelectAdapter
    /**
     * Kept in a field and not in the arguments, so a recreated dialog has no listener until it is
     * set again. With none set, confirm just dismisses.
     */
    private var musicSelectListener: MusicSelectListener? = null

    private var tabList: List<MusicTabInfo> = ArrayList()
    /**
     * Pending choice. Null means "no music", which confirm reports as a removal.
     */
    private var selectMusicInfo: MusicInfo? = null
    private var currentIndex = 0
    /**
     * Set only in onPageSelected, so searching before the first page is shown does nothing.
     */
    private var currentFragment: FragmentMusic? = null
    private var currentTab: MusicTabInfo? = null

    companion object {
        // The selection and tabs go into the arguments bundle, so a recreated dialog reads them
        // again in onCreateDialog.
        fun newInstance(musicInfo: MusicInfo?, tabList: List<MusicTabInfo>): SelectMusicDialogFragment {
            val bundle = Bundle()
            // A null selection is written as JSON null and reads back as null in onCreateDialog.
            bundle.putString("musicInfo", Gson().toJson(musicInfo))
            bundle.putString("tabList", Gson().toJson(tabList))

            val fragment = SelectMusicDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setMusicSelectListener(listener: MusicSelectListener) {
        musicSelectListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The pending choice is never written back to the arguments, so a recreated dialog starts
        // again from the choice passed to newInstance.
        selectMusicInfo = Gson().fromJson(requireArguments().getString("musicInfo"), MusicInfo::class.java)
        tabList = Gson().fromJson(requireArguments().getString("tabList"), object : TypeToken<List<MusicTabInfo>>() {}.type)
        val dialog = Dialog(requireContext(), R.style.BottomDialogStyle)

        val binding = DialogFragmentSelectMusicBinding.inflate(LayoutInflater.from(requireContext()))
        mBinding = binding
        dialog.setContentView(binding.root)

        val window = dialog.window
        window?.let {
            val width = WindowManager.LayoutParams.MATCH_PARENT
            // 580 dp, for example 1160 px at a density of 2.0.
            val height = dpToPx(580f).toInt()
            it.setLayout(width, height)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            dialog.setCancelable(false)
            // A touch outside closes the dialog like the cancel button, so the listener hears
            // nothing.
            dialog.setCanceledOnTouchOutside(true)
        }

        // The page callback reads mTabAdapter, so initAdapter has to run before initViewPager.
        initView()
        initAdapter()
        initViewPager()

        return dialog
    }

    /**
     * One page per tab, filled by initViewPager. The remove button walks it to clear every page's
     * mark.
     */
    private var fragmentList = mutableListOf<Fragment>()
    private fun initView() {
        val  binding = mBinding
        selectMusicInfo?.let {
            onMusicSelected(it)
        }

        binding.ivRemove.setOnClickListener {
            // Only clears the pending choice. The listener learns of the removal when confirm is
            // pressed.
            selectMusicInfo = null
            binding.hasSelectMusic.visibility = View.GONE
            fragmentList.forEach { fragment ->
                (fragment as? FragmentMusic)?.resetSelectStatus()
            }
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnSure.setOnClickListener {
            // Confirm is the only path to the listener: no pending choice calls onMusicRemove,
            // otherwise onMusicSelected gets the track.
            if (selectMusicInfo == null){
                musicSelectListener?.onMusicRemove()
            } else {
                musicSelectListener?.onMusicSelected(selectMusicInfo!!)
            }
            dismiss()
        }


        mBinding.mSearchMusic.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Loads page 1 of the current tab's style, filtered by the trimmed text. Returning
                // true consumes the search action.
                val searchKey = binding.mSearchMusic.getText().toString().trim();
                currentTab?.let {
                    currentFragment?.getMusicList(it.musicStyle, searchKey, 1)
                }
                return@OnEditorActionListener true
            }
            false
        })
        mBinding.mSearchMusic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
              // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptying the box reloads the unfiltered list at once. Non-empty text is only
                // queried when search is pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    currentTab?.let { tab ->
                        currentFragment?.getMusicList(tab.musicStyle, "", 1)
                    }
                }
            }
        })

    }

    fun onMusicSelected(musicInfo: MusicInfo) {
        selectMusicInfo = musicInfo
        // Shown in the panel, whose remove button clears the choice again.
        mBinding.hasSelectMusic.visibility = View.VISIBLE
        mBinding.tvMusicName.text = musicInfo.musicName
        mBinding.tvMusicArts.text = musicInfo.musicArts
        mBinding.tvMusicDuration.text = musicInfo.getMusicDurationString()
    }


    private fun initViewPager() {
        val size = tabList.size
        for (i in 0 until size) {
            // Builds one page per tab, each given the same selected id. With no selection, the
            // null id becomes the string "null". A recreated dialog keeps the pages that the
            // fragment manager restored (the pager's tags are "f" and the position), as the pager
            // shows those.
            fragmentList.add(childFragmentManager.findFragmentByTag("f$i") ?: FragmentMusic.newInstance(selectMusicInfo?.id.toString()))
        }
        // Hands the prebuilt pages to ViewPager2 instead of building new ones, so getItemCount and
        // the tab list sizes match.
        val mAdapter = object : FragmentStateAdapter(this@SelectMusicDialogFragment) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return  fragmentList[position]
            }
        }
        mBinding.mViewPager.setAdapter(mAdapter)
        mBinding.mViewPager.setUserInputEnabled(true)

        mBinding.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                // Clears every tab's mark before setting the one at position, so exactly one tab
                // is highlighted after notifyDataSetChanged.
                mTabAdapter.data.forEach {
                    it.isSelect = false
                }
                mTabAdapter.data[position].isSelect = true
                mTabAdapter.notifyDataSetChanged()
                currentFragment = fragmentList[position] as FragmentMusic
                currentTab = mTabAdapter.data[position]
                // Reloads page 1 for the new tab, keeping whatever search text is in the box.
                currentFragment?.getMusicList(currentTab!!.musicStyle, mBinding.mSearchMusic.text.toString(), 1)

                centerItem(mBinding.mTabRecycleView, position)
            }
        })
    }

    private fun initAdapter() {
        mTabAdapter = MusicTabSelectAdapter()
        mBinding.mTabRecycleView.apply {
            adapter = mTabAdapter
        }
        mTabAdapter.setNewData(tabList)
        // Jumps without animation. The page change callback then updates the tab marks, the list
        // and the scroll.
        mTabAdapter.setOnItemClickListener { adapter, view, position ->
            mBinding.mViewPager.setCurrentItem(position, false)
        }

    }

    /**
     * Converts dp to pixels.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Scrolls so the item's center meets the strip's center. With a width of 1080 and an item at
     * left 700 with width 200, x is 800 and offsetX is -260, so the strip scrolls 260 px right. An
     * item not yet laid out is first brought on screen by position.
     */
    fun centerItem(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val item = layoutManager.findViewByPosition(position)
        if (item != null) {
            val x = item.left + item.width / 2
            val offsetX: Int = recyclerView.width / 2 - x
            recyclerView.smoothScrollBy(-offsetX, 0)
        } else {
            recyclerView.scrollToPosition(position)
            // retry once the item has been laid out
            recyclerView.post { centerItem(recyclerView, position) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on each teardown of the view, so GlobalMediaPlayer.stopAll is called whether the
        // dialog closed by confirm, cancel or an outside touch.
        GlobalMediaPlayer.stopAll()
    }
    /**
     * Implemented by the host. Only the confirm button calls it, with exactly one of the two
     * methods per press.
     */
    interface MusicSelectListener {
        fun onMusicSelected(musicInfo: MusicInfo)

        fun onMusicRemove()
    }
}
