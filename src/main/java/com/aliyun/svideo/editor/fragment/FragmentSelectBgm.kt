/*
 * Lets the user pick background music for the video being edited, preview it over the video with
 * separate volumes, and save the choice into the activity's task detail. Music comes from a
 * library dialog, a local audio document, or the sound of a chosen video, and each source ends in
 * updateSelectMusic, which sets mCurrentMusicInfo. On next step, buildBgmData uploads any source
 * that is not already an http URL, buildBgmJson snapshots the music and slider volumes into
 * currentBgmJson, and setTaskDetailBgm stores it as a string that initData parses back on the next
 * lazy load. Playback goes through the shared GlobalMediaPlayer, and a 500 ms loop on the seek bar
 * follows its position.
 */
package com.aliyun.svideo.editor.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.VideoCreateEditActivity
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.MusicInfo
import com.aliyun.svideo.editor.bean.MusicTabInfo
import com.aliyun.svideo.editor.databinding.FragmentSelectBgmBinding
import com.aliyun.svideo.editor.fragment.dialogfragment.AddPictureDialogFragment
import com.aliyun.svideo.editor.fragment.dialogfragment.SelectMusicDialogFragment
import com.aliyun.svideo.editor.utils.AliyunUtils
import com.aliyun.svideo.editor.utils.AudioExtractor
import com.aliyun.svideo.editor.utils.EditVideoStatus
import com.aliyun.svideo.editor.utils.GlobalMediaPlayer
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.aliyun.svideo.editor.utils.MusicType
import com.aliyun.svideo.editor.utils.UploadVideoType
import com.aliyun.svideo.editor.widget.ProgressSliderView
import com.aliyun.ugsv.common.utils.FileUtils
import com.google.gson.Gson
import com.vidshop.base.image.GlideApp
import com.zhihu.matisse.AVMatisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CustomStyleInfo
import com.aliyun.ugsv.common.utils.ThreadUtils
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

class FragmentSelectBgm : BaseFragment<FragmentSelectBgmBinding>() {

    /**
     * Set from file metadata in initData or from the player's onDurationReady; zero means unknown,
     * and all seek and progress math is skipped while it is zero.
     */
    private var videoDuration = 0 // 视频总时长（毫秒）

    private var mSelectMusicDialogFragment: SelectMusicDialogFragment? = null
    /**
     * Fetched on the first add-BGM click only; once non-empty it is reused, so later opens of the
     * dialog make no network call.
     */
    internal var musicTabList: List<MusicTabInfo> = mutableListOf()

    // 当前选中的Bgm信息
    private var mCurrentMusicInfo: MusicInfo? = null

    // 是否关闭bgm
    private var notUseBgmCheck = false

    /**
     * Built by buildBgmJson and extended by setTaskDetailBgm, so setTaskDetailBgm must run after
     * buildBgmJson; both callers do this inside the buildBgmData callback.
     */
    internal var currentBgmJson: JSONObject? = null
    /**
     * The lazy cast throws ClassCastException if the host activity is any other type, and
     * requireActivity throws if the fragment is not attached.
     */
    internal val mActivity: VideoCreateEditActivity by lazy {
        (requireActivity() as VideoCreateEditActivity)
    }

    /**
     * The running poll loop is kept so it can be removed before a new one is posted and when the
     * view is destroyed.
     */
    private var videoProgressHandler: Runnable? = null
    /**
     * While true, the poll loop stops writing progress, so it does not pull the thumb away from
     * the user's finger.
     */
    private var isUserSeeking = false // 用户是否正在拖动 SeekBar

    /**
     * Read from the bundle written by newInstance; it is used only in a log line.
     */
    private val name by lazy { requireArguments().getString("name", "") }

    /**
     * mTaskDetail may be null, so every caller goes through a safe call.
     */
    private fun getTaskDetail() = (context as VideoCreateEditActivity).mTaskDetail

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSelectBgmBinding {
        return FragmentSelectBgmBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * The name goes into the arguments bundle because, unlike constructor parameters, it
         * survives when the system recreates the fragment.
         */
        fun newInstance(name: String): FragmentSelectBgm {
            val fragment = FragmentSelectBgm()
            val args = Bundle().apply {
                putString("name", name)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Preview source before the lazy load; initData replaces it with the task's file path.
     */
    private var localFilePath = "/storage/emulated/0/Pictures/WeiXin/mmexport1749112497410.mp4"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A music dialog that the fragment manager rebuilt gets its listener again.
        (childFragmentManager.findFragmentByTag("SelectMusicDialogFragment") as SelectMusicDialogFragment?)?.setMusicSelectListener(musicSelectListener)
        // This assigns the player's single listener property, replacing whatever listener was set
        // before.
        GlobalMediaPlayer.videoPlayListener = object : GlobalMediaPlayer.OnPlayListener {
            // Fires once the video knows its length; updateVideoProgress removes any earlier loop
            // first, so repeated calls never stack loops.
            override fun onDurationReady(duration: Int) {
                videoDuration = duration
                binding.tvTotalTime.text = formatTime(duration)
                updateVideoProgress() // 开始更新进度
            }

            override fun onPlayStart() {
            }

            override fun onPlayComplete() {
            }

            override fun onPlayError(what: Int, extra: Int) {
            }
        }


        // Video and BGM play as two separate players, each started at its slider value mapped from
        // 0..100 to 0.0..1.0, for example 50 to 0.5.
        binding.btnListen.setOnClickListener {
            binding.btnListen.visibility = View.GONE
            binding.ivPlaying.visibility = View.VISIBLE

            // 用音量控制原视频的音频
            val videoVolume = binding.progressSliderViewVideo.progress / 100f
            GlobalMediaPlayer.playVideo(localFilePath, null, true, videoVolume)

            // 如果有 BGM，单独播放并调整音量
            mCurrentMusicInfo?.let {
                val bgmVolume = binding.progressSliderViewMusic.progress / 100f
                GlobalMediaPlayer.playAudio(requireContext(), it.musicSrc, bgmVolume, true)
            }
        }

        // This stops playback instead of pausing it, so the seek bar and time label are reset to
        // the start.
        binding.ivPlaying.setOnClickListener {
            stopPlay()
            binding.mSeekBar.progress = 0
            binding.tvPlayTime.text = "00:00"
        }
        binding.btnPreStep.setOnClickListener {
            // 停止播放
            stopPlay()
            pageControlListener?.goToPreviousPage()
        }
        // The toggle only flips the flag and icon and keeps any selected music, so the saved JSON
        // can hold both music and the flag.
        binding.viewUseCheck.setOnClickListener {
            if (!notUseBgmCheck) {
                notUseBgmCheck = true
                binding.ivUseCheck.setBackgroundResource(R.drawable.ic_bgm_select_check)
            } else {
                notUseBgmCheck = false
                binding.ivUseCheck.setBackgroundResource(R.drawable.ic_bgm_select_un)
            }
        }
        binding.ivAddBgm.setOnClickListener {
            stopPlay()
            if (musicTabList.isEmpty()) {
                // On success the list is cached and the dialog opens; on failure the list stays
                // empty, so the next click tries again.
                VideoCreateNetHelper.getMusicTabList(musicTabListSuccess = {
                    musicTabList = it.toMutableList()
                    // 弹出选择音乐弹窗
                    showSelectMusicDialog()
                }, onFail = {
                    showToast("获取bgm分类失败")
                })
            } else {
                // 弹出选择音乐弹窗
                showSelectMusicDialog()
            }
        }

        // 取本地音频
        binding.btnFromLocal.setOnClickListener {
            stopPlay()
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "audio/*" // 限制为音频文件
            }
            startActivityForResult(Intent.createChooser(intent, "选择音频文件"), REQUEST_MUSIC_CODE)
        }

        // 提取视频原声
        binding.btnFromVideo.setOnClickListener {
            stopPlay()
            // The picker allows one video only; its path comes back in onActivityResult under
            // REQUEST_VIDEO_CODE.
            AVMatisse.from(this)
                .choose(MimeType.ofVideo(), true)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .showPreview(false)

                //设置自定义标题样式
                .setCustomStyleInfo(CustomStyleInfo("BGM"))
                .forResult(REQUEST_VIDEO_CODE)
        }

        // 点击删除当前bgm
        binding.ivDeleteBgm.setOnClickListener {
            // Only the card and the selection are cleared; currentBgmJson and the task detail keep
            // their old values until the next step rebuilds them.
            binding.viewSelectMusic.visibility = View.GONE
            mCurrentMusicInfo = null
        }

        // 点击下一步
        binding.btnNextStep.setOnClickListener {
            // Going on needs either selected music or the explicit opt-out flag.
            stopPlay()
            if (mCurrentMusicInfo == null && !notUseBgmCheck) {
                showToast("请先选择BGM")
                return@setOnClickListener
            }
            // 此时bgm设置没有加入到TaskDetail中
            val addPictureDialogFragment = AddPictureDialogFragment.newInstance()
            addPictureDialogFragment.show(childFragmentManager, "AddPictureDialogFragment")
            addPictureDialogFragment.setOnAddPictureListener(
                object : AddPictureDialogFragment.OnAddPictureListener {
                     // Goes to the page for EditVideoStatus.画中画 after the data, and any upload, is
                     // done.
                     override fun onAddPicture() {
                        buildBgmData {
                            setTaskDetailBgm()
                            Log.d("FragmentSelectBgm", "onAddPicture: $currentBgmJson")
                            pageControlListener?.goToNextPage(EditVideoStatus.画中画.status, needUpdate = true)
                        }
                    }

                    override fun onJumpToSave() {
                        // getComputingRule runs first, and the BGM build and the finishing
                        // navigation happen inside its callback.
                        mActivity.getComputingRule {
                            buildBgmData {
                                setTaskDetailBgm()
                                Log.d("FragmentSelectBgm", "onJumpToSave: $currentBgmJson")
                                pageControlListener?.goToNextPage(EditVideoStatus.BGM.status, needUpdate = true, needFinish = true)
                            }
                        }
                    }

                }
            )
        }

        // 滑动视频音量进度
        binding.progressSliderViewVideo.setOnProgressChangeListener(object : ProgressSliderView.OnProgressChangeListener {
            // Writes the new fraction to the shared player's videoVolume; the saved value is read
            // from the slider again when the JSON is built.
            override fun onProgressChanged(progress: Int) {
                Log.d("FragmentSelectBgm", "onProgressChanged: $progress")
                // 视频音量进度改变
                binding.tvProgressVoice.text = "$progress" + "%"
                GlobalMediaPlayer.videoVolume = progress / 100f
            }

        })

        // 滑动BGM音量进度
        binding.progressSliderViewMusic.setOnProgressChangeListener(object : ProgressSliderView.OnProgressChangeListener {
            override fun onProgressChanged(progress: Int) {
                Log.d("FragmentSelectBgm", "onProgressChanged: $progress")
                binding.tvProgressMusic.text = "$progress" + "%"
                GlobalMediaPlayer.audioVolume = progress / 100f
            }
        })

        // The seek bar works on a 0..100 percent scale of videoDuration; for example, progress 30
        // on a 200000 ms video gives 60000 ms, shown as 01:00.
        binding.mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && videoDuration > 0) {
                    // Multiplying before dividing keeps precision; the product stays within Int
                    // while the duration is below about 21474836 ms.
                    val time = progress * videoDuration / 100
                    binding.tvPlayTime.text = formatTime(time)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = false
                if (videoDuration > 0) {
                    // A null seekBar gives position 0.
                    val position = seekBar?.progress?.times(videoDuration)?.div(100) ?: 0
                    GlobalMediaPlayer.seekVideoTo(position)
                }
            }
        })
    }

    /**
     * Called before every picker, dialog and navigation, so no audio keeps playing behind them.
     */
    private fun stopPlay() {
        GlobalMediaPlayer.stopAll()
        binding.ivPlaying.visibility = View.GONE
        binding.btnListen.visibility = View.VISIBLE
    }

    /**
     * 设置bgm信息后，返回到TaskDetail中
     */
    internal fun setTaskDetailBgm() {
        currentBgmJson?.put("notUseBgmCheck", notUseBgmCheck)
        mCurrentMusicInfo?.let {
            currentBgmJson?.put("musicSrc", it.musicSrc)
        }
        // Stored as text; initData turns it back into MusicInfo with Gson, so the JSON keys must
        // match MusicInfo field names.
        getTaskDetail()?.bgm = currentBgmJson.toString()
    }

    /**
     * 构建本地保存的bgm json 并且创建本地上传任务
     */
    internal fun buildBgmData(buildFinish:()->Unit) {
        // A finishing activity returns here without calling buildFinish, so no navigation follows.
        if (mActivity.isFinishing) return
        // With no music, the JSON carries only the video volume and the opt-out flag.
        if (mCurrentMusicInfo == null) {
            buildBgmJson()
            buildFinish.invoke()
            return
        }
        mCurrentMusicInfo?.let {
            if (it.chooseType == MusicType.BGM库.type) {
                // bgm 库音乐   不需要上传 直接返回
                buildBgmJson()
                buildFinish.invoke()
            } else if (it.chooseType == MusicType.本地音频.type) {
                if (it.musicSrc.startsWith("http")) {
                    buildBgmJson()
                    buildFinish.invoke()
                } else {
                    // 本地音频需要上传源 在上传源之前要弹开对话框 不可点击
                    LoadingUtils.showLoading(requireContext())
                    if (it.musicSrc.startsWith("content://")) {
                        // 用户选择的本地音频文件
                        val tempFile = copyUriToTempFile(requireContext(), Uri.parse(it.musicSrc))
                        // A failed copy hides the loader without calling buildFinish, so the user
                        // stays on the current page.
                        if (tempFile == null) {
                            // 复制失败时关闭加载框
                            LoadingUtils.hideLoading()
                        } else {
                                Log.d("FragmentSelectBgm", "buildBgmData: ${tempFile.absolutePath}")
                                // On success musicSrc becomes the remote URL, so the JSON stores
                                // the URL and a later pass takes the http branch; the temp file is
                                // deleted off the main thread.
                                VideoCreateNetHelper.upload(requireContext(), UploadVideoType.DRAFT.type, tempFile.absolutePath, { url ->
                                    mCurrentMusicInfo?.let {
                                        it.musicSrc = url
                                    }
                                    buildBgmJson()
                                    buildFinish.invoke()
                                    LoadingUtils.hideLoading()
                                    // 删除临时文件
                                    ThreadUtils.runOnSubThread {
                                        FileUtils.deleteFile(tempFile.absolutePath)
                                    }
                                }, {
                                    // On upload failure buildFinish is not called, so the
                                    // selection keeps its local source.
                                    LoadingUtils.hideLoading()
                                })
                        }
                    } else {
                        // 不是content://直接上传
                        VideoCreateNetHelper.upload(requireContext(), UploadVideoType.DRAFT.type, it.musicSrc, { url ->
                            it.musicSrc = url
                            buildBgmJson()
                            buildFinish.invoke()
                            LoadingUtils.hideLoading()
                        }, {
                            LoadingUtils.hideLoading()
                        })
                    }
                }
            } else if (it.chooseType == MusicType.视频提取.type) {
                // 视频提取的音频 musicSrc 是视频地址 也需要上传
                if (!it.musicSrc.startsWith("http")) {
                    // Unlike the local audio branch, this upload shows no loading dialog.
                    VideoCreateNetHelper.upload(requireContext(), UploadVideoType.DRAFT.type, it.musicSrc, { url ->
                        it.musicSrc = url
                        buildBgmJson()
                        buildFinish.invoke()
                    })
                } else {
                    buildBgmJson()
                    buildFinish.invoke()
                }
            }
        }
    }

    /**
     * 将Uri对应的音频复制到缓存目录的临时文件
     */
    private fun copyUriToTempFile(context: Context, uri: Uri): File? {
        // The timestamp keeps file names apart between calls. The .mp3 extension is used whatever
        // the source format, and a null stream skips the copy but still returns the File.
        return try {
            val tempFile = File(context.cacheDir, "upload_temp_${System.currentTimeMillis()}.mp3")
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 弹出选择音乐框
     */
    internal fun showSelectMusicDialog() {
        // A new dialog is built on each open and receives the current selection and the cached
        // tabs; the listener set here is set again in onViewCreated when the dialog is recreated.
        mSelectMusicDialogFragment = SelectMusicDialogFragment.newInstance(mCurrentMusicInfo, musicTabList)
        mSelectMusicDialogFragment?.show(childFragmentManager, "SelectMusicDialogFragment")
        mSelectMusicDialogFragment?.setMusicSelectListener(musicSelectListener)
    }

    /**
     * Library picks are tagged BGM库 here, which is what makes buildBgmData skip the upload for
     * them.
     */
    private val musicSelectListener = object : SelectMusicDialogFragment.MusicSelectListener {
        override fun onMusicSelected(musicInfo: MusicInfo) {
            // 处理选择的音乐信息
            musicInfo.chooseType = MusicType.BGM库.type
            updateSelectMusic(musicInfo)
        }

        override fun onMusicRemove() {
            binding.viewSelectMusic.visibility = View.GONE
            mCurrentMusicInfo = null
        }
    }

    /**
     * All three sources and the restore in initData go through here to make a selection current
     * and show its card.
     */
    private fun updateSelectMusic(musicInfo: MusicInfo) {
        mCurrentMusicInfo = musicInfo
        binding.viewSelectMusic.visibility = View.VISIBLE
        binding.tvMusicName.text = musicInfo.musicName
        binding.tvMusicArts.text = musicInfo.musicArts
        binding.tvMusicDuration.text = musicInfo.getMusicDurationString()
        // Local and extracted entries have an empty cover string.
        GlideApp.with(this).load(musicInfo.musicCover)
            .placeholder(R.drawable.ic_bgm_cover_default)
            .into(binding.ivMusicCover)
    }

    /**
     * 更新视频播放进度
     */
    private fun updateVideoProgress() {
        // Removing the previous Runnable keeps exactly one loop alive on the seek bar.
        videoProgressHandler?.let { binding.mSeekBar.removeCallbacks(it) }

        videoProgressHandler = object : Runnable {
            override fun run() {
                // The loop keeps running while paused and updates the UI only while the video
                // plays; for example, 45000 ms of 180000 ms gives progress 25 and 00:45.
                if (!isUserSeeking && GlobalMediaPlayer.isVideoPlaying()) {
                    val currentPos = GlobalMediaPlayer.videoCurrentPosition
                    if (videoDuration > 0) {
                        val progress = currentPos * 100 / videoDuration
                        binding.mSeekBar.progress = progress
                        binding.tvPlayTime.text = formatTime(currentPos)
                    }
                }
                // Reschedules itself every 500 ms until onDestroyView removes it.
                binding.mSeekBar.postDelayed(this, 500) // 继续循环
            }
        }
        binding.mSeekBar.post(videoProgressHandler!!)
    }

    /**
     * These codes tell the two picker results apart in onActivityResult.
     */
    private var REQUEST_VIDEO_CODE = 1000
    private var REQUEST_MUSIC_CODE = 2000

    override fun onDestroyView() {
        // Runs before super so binding is still usable for removing the loop and resetting the
        // buttons.
        videoProgressHandler?.let { binding.mSeekBar.removeCallbacks(it) }
        stopPlay()
        super.onDestroyView()
    }

    /**
     * Duration is read from the file up front so the total time shows before any playback.
     */
    private fun initData() {
        getTaskDetail()?.let {
            Log.d("FragmentSelectBgm", "initData: ${it.bgm}")
            localFilePath = it.filePath
            // 获取视频时长
            AliyunUtils.getVideoDuration(localFilePath)?.let {
                videoDuration = it.mDuration.toInt()
                binding.tvTotalTime.text = formatTime(videoDuration)
            }
            if (!TextUtils.isEmpty(it.bgm)) {
                // Volumes were saved as fractions and are scaled back by 100; toInt truncates any
                // fraction of a percent.
                mCurrentMusicInfo = Gson().fromJson(it.bgm, MusicInfo::class.java)
                // A saved opt-out holds no music: only its volumes and flag come back.
                if (mCurrentMusicInfo!!.musicSrc.isNotEmpty()) updateSelectMusic(mCurrentMusicInfo!!)
                binding.progressSliderViewMusic.setProgress((mCurrentMusicInfo!!.audioVoice * 100).toInt())
                binding.progressSliderViewVideo.setProgress((mCurrentMusicInfo!!.videoVoice * 100).toInt())
                notUseBgmCheck = mCurrentMusicInfo!!.notUseBgmCheck
                binding.tvProgressMusic.text = "${binding.progressSliderViewMusic.progress}%" // bgm 音量
                binding.tvProgressVoice.text = "${binding.progressSliderViewVideo.progress}%" // 视频原声音量
                if (notUseBgmCheck) {
                    binding.ivUseCheck.setBackgroundResource(R.drawable.ic_bgm_select_check)
                } else {
                    binding.ivUseCheck.setBackgroundResource(R.drawable.ic_bgm_select_un)
                }
                // After the UI is restored, an entry with no musicSrc is dropped, so the next-step
                // check and buildBgmData treat it as no music.
                if (mCurrentMusicInfo!!.musicSrc.isEmpty()) mCurrentMusicInfo = null
            } else {
                // 初始化bgm 默认值
                binding.progressSliderViewVideo.setProgress(50)
                binding.progressSliderViewMusic.setProgress(50)
            }
        }
    }

    /**
     * Restoring happens here on the lazy load, not in onViewCreated.
     */
    override fun onLazyLoad() {
        Log.d("FragmentSelectBgm", "onViewCreated: $name")
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The video branch checks only for null data and does not look at resultCode.
        if (requestCode == REQUEST_VIDEO_CODE) {
            if (data == null) return
            // 从本地相册选择视频，提取音频
            val mSelected: List<String> = AVMatisse.obtainPathResult(data)
            if (mSelected.isNotEmpty()) {
                mSelected[0]?.let {
                    // Reading the video's metadata runs on a worker thread, and
                    // extractAudioFromVideo posts its result back to the UI thread.
                    ThreadUtils.runOnSubThread {
                        extractAudioFromVideo(it)
                    }
                }
            }

        } else if (requestCode == REQUEST_MUSIC_CODE && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK with a URI is handled; the URI is read on the main thread.
            val audioUri: Uri? = data?.data
            audioUri?.let { handleSelectedAudioFile(it) }
        }
    }

    /**
     * 新建json
     */
    internal fun buildBgmJson() {
        // The volumes are read from the sliders when this runs, so slider changes made after this
        // reach the JSON only when it is rebuilt. For example, a video slider at 80 is stored as
        // videoVoice 0.8.
        if (mActivity.isFinishing) return
        val bgmJson = JSONObject()
        mCurrentMusicInfo?.let {
            bgmJson.apply {
                put("musicName", it.musicName)
                put("musicArts", it.musicArts)
                put("musicDuration", it.musicDuration)
                put("musicCover", it.musicCover)
                put("musicSrc", it.musicSrc)
                put("audioVoice", binding.progressSliderViewMusic.progress / 100f)
                put("videoVoice", binding.progressSliderViewVideo.progress / 100f)
                put("notUseBgmCheck", notUseBgmCheck)
            }
            currentBgmJson = bgmJson
        } ?: kotlin.run {
            bgmJson.apply {
                put("videoVoice", binding.progressSliderViewVideo.progress / 100f) // 视频音量
                put("notUseBgmCheck", notUseBgmCheck)
            }
            currentBgmJson = bgmJson
        }
    }

    /**
     * 提取视频原音
     */
    private fun extractAudioFromVideo(videoPath: String) {
        try {
            // This runs on a worker thread; if the fragment is detached, requireContext throws and
            // the catch below logs the error.
            val mediaInfo = AudioExtractor.getMediaInfo(requireContext(), videoPath)
            // musicSrc is the video path, so the preview plays the video file as audio and
            // buildBgmData uploads the whole video. The duration goes from milliseconds to whole
            // seconds, for example 95400 to 95.
            val musicInfo = MusicInfo(
                id = System.currentTimeMillis().toString(),
                musicName = mediaInfo.title,
                musicArts = mediaInfo.artist,
                musicDuration = (mediaInfo.duration / 1000).toInt(),
                musicCover = "",
                musicSrc = videoPath,
                notUseBgmCheck = false,
                chooseType = MusicType.视频提取.type
            )
            // The selection and the player reset happen on the UI thread, which owns the views.
            ThreadUtils.runOnUiThread {
                updateSelectMusic(musicInfo)
                GlobalMediaPlayer.stopAll()

            }
        } catch (e: Exception) {
            Log.e("FragmentSelectBgm", "Error extracting audio from video: ${e.message}")
        }
    }

    /**
     * 从本地/文件获取选择音频
     */
    private fun handleSelectedAudioFile(uri: Uri) {
        // The retriever is released on both the success and the error path. Missing title or
        // artist fall back to fixed text, a missing duration becomes 0, and a non-numeric duration
        // throws an error that the catch logs.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(requireContext(), uri)

            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: "本地音频"
            val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: "未知艺术家"
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
            val duration = durationStr.toLong()

            retriever.release()
            val musicInfo = MusicInfo(
                 id = System.currentTimeMillis().toString(),
                 musicName = title,
                 musicArts = artist,
                 musicDuration = (duration / 1000).toInt(),
                 musicCover = "",
                 musicSrc = uri.toString(),
                 notUseBgmCheck = false,
                 chooseType = MusicType.本地音频.type
             )
            updateSelectMusic(musicInfo)
            GlobalMediaPlayer.stopAll()
        } catch (e: Exception) {
            retriever.release()
            Log.e("FragmentSelectBgm", "Error reading audio file: ${e.message}")
        }
    }

    /**
     * Whole seconds are truncated: 125999 ms becomes 125 s, shown as 02:05; minutes are not
     * wrapped into hours, and the digits follow the default locale.
     */
    private fun formatTime(ms: Int): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
