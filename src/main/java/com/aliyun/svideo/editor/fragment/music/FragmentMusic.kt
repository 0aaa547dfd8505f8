/*
 * Shows a paged list of music tracks with single selection and plays the chosen track. Paging
 * state (page, style, name) is written by getMusicList, and both the swipe refresh and the
 * adapter's load-more call it again with those values. Every request gets an increasing number, so
 * only the latest reply fills the list. On each reply, items whose id equals the musicId argument
 * are marked selected. A click moves the selection, plays the track through GlobalMediaPlayer and
 * reports it to the parent SelectMusicDialogFragment.
 */
package com.aliyun.svideo.editor.fragment.music

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.adapter.MusicListAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.RequestMusic
import com.aliyun.svideo.editor.databinding.FragmentMusicBinding
import com.aliyun.svideo.editor.fragment.dialogfragment.SelectMusicDialogFragment
import com.aliyun.svideo.editor.utils.GlobalMediaPlayer
import com.aliyun.ugsv.common.baseAdapter.SimpleLoadMoreView
import com.google.gson.Gson

/**
 * 音乐列表fragment
 */
class FragmentMusic : BaseFragment<FragmentMusicBinding>() {

    private var musicSrc = "https://cdn.example/fileUpload/audio/main/12.mp3"

    /**
     * Read on first use. Bundle.getString returns the default "" both when the key is absent and
     * when newInstance stored a null id.
     */
    private val musicId: String by lazy {
        requireArguments().getString("musicId", "")
    }

    /**
     * The page the next request will ask for. After a successful reply it becomes
     * dataPage.nextPage, so it stays at 1 until the first page arrives.
     */
    private var pageNo = 1
    private var pageSize = 10
    private var mMusicStyle = ""
    private var musicName = ""
    /**
     * Counter stamped onto each request so that a reply can tell whether a newer request was sent
     * after it.
     */
    private var requestNo = 0

    private lateinit var mMusicListAdapter: MusicListAdapter

    override fun createViewBinding(inflater: LayoutInflater,container: ViewGroup?): FragmentMusicBinding {
         return FragmentMusicBinding.inflate(inflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        binding.swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            getMusicList(mMusicStyle, musicName, pageNo, {
                binding.swipeRefreshLayout.setRefreshing(false)
            }, {
                binding.swipeRefreshLayout.setRefreshing(false)
            })
        }
    }

    private fun initAdapter(){
        mMusicListAdapter = MusicListAdapter()
        binding.mRecycleView.adapter = mMusicListAdapter
        mMusicListAdapter.loadMoreView = SimpleLoadMoreView()
        mMusicListAdapter.setEnableLoadMore(true)
        mMusicListAdapter.setOnLoadMoreListener({
            // While pageNo is 1 no page has been loaded yet, so load-more does nothing. The first
            // page comes only from an outside getMusicList call or from a refresh.
            if (pageNo==1){
                return@setOnLoadMoreListener
            }
            getMusicList(mMusicStyle, musicName, pageNo)
        }, binding.mRecycleView)
        mMusicListAdapter.setOnItemClickListener { adapter, _, position ->
            val musicItem = mMusicListAdapter.data[position]
            
            // 设置选中状态
            val oldIndex = mMusicListAdapter.data.indexOfFirst { it.isSelect }
            // Clearing the old flag before setting the new one keeps exactly one item selected.
            // Only the two changed rows are redrawn.
            if (oldIndex != -1) {
                mMusicListAdapter.data[oldIndex].isSelect = false
            } // 先取消之前选中的项,方便刷新,减少刷新次数
            musicItem.isSelect = true
            if (oldIndex != -1) {
                mMusicListAdapter.notifyItemChanged(oldIndex)
            }
            mMusicListAdapter.notifyItemChanged(position)
            GlobalMediaPlayer.playAudio(requireContext(),  musicItem.musicSrc)
            // 通知父Fragment音乐被选中
            (parentFragment as SelectMusicDialogFragment).onMusicSelected(musicItem)

            android.util.Log.d("FragmentMusic", "Selected music: ${musicItem.musicName}")
        }
    }

    fun getMusicList(musicStyle: String, musicName:String = "",page: Int, onSuccess:()->Unit = {}, onFail:()->Unit = {} ) {
        // Kept so that refresh and load-more repeat the same style and name.
        mMusicStyle =  musicStyle
        this.musicName = musicName
        pageNo = page
        val requestData = RequestMusic(musicStyle,musicName, page, pageSize)
        val requestJson = Gson().toJson(requestData)
        // Example: a refresh sends request 2 while load-more request 1 is pending. When reply 1
        // arrives, requestNo is 2, so reply 1 is dropped.
        val request = ++requestNo
        VideoCreateNetHelper.getMusicList(requestJson, { dataPage ->
            // A reply overtaken by a later request (a refresh while more was loading) is not shown.
            if (request != requestNo) return@getMusicList onSuccess()
            val list = dataPage.list
            // With musicId "7", only the item whose id is "7" is marked selected.
            if (TextUtils.isEmpty(musicId)) {
                list.forEach { it.isSelect = false }
            } else {
                list.forEach { it.isSelect = it.id == musicId }
            }
            // Page 1 replaces the list, so a refresh discards earlier pages. Any later page is
            // appended.
            if (pageNo == 1) {
                mMusicListAdapter.setNewData(list)
            } else {
                mMusicListAdapter.addData(list)
            }
            // Example: with totalPage 3, the reply for page 3 ends load-more and no further pages
            // are requested.
            if (dataPage.totalPage == pageNo) {
                mMusicListAdapter.loadMoreEnd()
            } else { //成功获取到数据
                mMusicListAdapter.loadMoreComplete()
            }
            pageNo = dataPage.nextPage
            onSuccess()
        }, {
            // 处理错误
            android.util.Log.e("FragmentMusic", "获取音乐列表失败: $it")
            // On failure the list and load-more state are left as they were. Only the callback
            // runs.
            onFail()
        })
    }

    fun resetSelectStatus() {
        // Before the fragment is attached, nothing is cleared.
        if (!isAdded) {
            return
        }
        val index = mMusicListAdapter.data.indexOfFirst { it.isSelect }
        if (index != -1) {
            mMusicListAdapter.data[index].isSelect = false
            mMusicListAdapter.notifyItemChanged(index)
        }
    }

    override fun onLazyLoad() {
        android.util.Log.d("FragmentMusic", "onViewCreated: $musicId")
    }

    companion object {

        fun newInstance(musicId: String?):FragmentMusic {
            val fragment = FragmentMusic()
            val bundle = Bundle()
            bundle.putString("musicId", musicId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
