/*
 * Lets the user attach one picture or video as picture-in-picture to a single checked subtitle,
 * then uploads the attached media and saves the list before moving to the next page. onLazyLoad
 * restores the subtitles from the activity's task detail JSON, keeps only those whose delFlg is
 * "0", and keeps one item checked, tracked by lastCheckedPosition. The add button opens a one-item
 * picker, and onActivityResult writes the chosen path onto the checked item; for a video it first
 * builds a JPEG cover off the UI thread. The next button uploads items one at a time through
 * uploadNext and uploadData, which share uploadIndex, and at the end writes every item back as
 * JSON into afterCaptions.
 */
package com.aliyun.svideo.editor.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.svideo.editor.VideoCreateEditActivity
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.adapter.SimpleSubtitleAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.databinding.FragmentPictureInPictureBinding
import com.aliyun.svideo.editor.utils.AliyunUtils
import com.aliyun.svideo.editor.utils.EditVideoStatus
import com.aliyun.svideo.editor.utils.FileUtils
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.aliyun.svideo.editor.utils.TimeUtils
import com.aliyun.svideo.editor.utils.UploadVideoType
import com.aliyun.svideo.editor.utils.getPicDownLoadPath
import com.aliyun.ugsv.common.utils.StringUtils
import com.aliyun.ugsv.common.utils.ThreadUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhihu.matisse.AVMatisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CustomStyleInfo

import java.io.File
import java.lang.reflect.Type

class FragmentPictureInPicture : BaseFragment<FragmentPictureInPictureBinding>() {

    /**
     * Read from the arguments set by newInstance and used only in the log line of onLazyLoad.
     */
    private val name: String by lazy { requireArguments().getString("name", "") }

    /**
     * The cast happens on first use, so the fragment must be hosted by VideoCreateEditActivity or
     * this throws ClassCastException.
     */
    internal val mActivity: VideoCreateEditActivity by lazy { requireActivity() as VideoCreateEditActivity }

    /**
     * Adapter position of the checked item, or -1 when none is checked; the click handler uses it
     * to uncheck the previous item.
     */
    private var lastCheckedPosition: Int = -1
    /**
     * Index into the list being uploaded; it is reset to 0 on each Next click and advanced only
     * after a successful upload.
     */
    internal var uploadIndex = 0
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPictureInPictureBinding {
        return FragmentPictureInPictureBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.ivAdd.setOnClickListener {
            // Adding media needs a checked item to receive it.
            val selectSubtitleList = mAdapter.items.filter { it.isChecked }
            if (selectSubtitleList.isEmpty()) {
                showToast("请先选择字幕")
                return@setOnClickListener
            }
            // A checked item that already has a thumbnail already holds media, so a second one is
            // refused until that media is removed.
            val subtitlePicList =
                mAdapter.items.filter { !it.thumbnail.isNullOrEmpty() && it.isChecked }
            if (subtitlePicList.isNotEmpty()) {
                showToast("请先将画中画删除")
                return@setOnClickListener
            }
            // Request code 1 is the code onActivityResult handles, and maxSelectable(1) is why
            // only the first result path is read there.
            AVMatisse.from(this)
                .choose(MimeType.ofAll(), false)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .imageEngine(GlideEngine())
                .showPreview(false)
                .setCustomStyleInfo(CustomStyleInfo("画中画"))
                .forResult(1)
        }

        // 上一步按钮点击事件
        binding.btnPreStep.setOnClickListener {
            // 调用页面控制监听器返回上一页
            pageControlListener?.goToPreviousPage()
        }

        binding.btnNextStep.setOnClickListener {
            mActivity.getComputingRule {
                uploadIndex = 0
                // Only items whose thumbnail is a local path are uploaded; items with no
                // thumbnail, or with one starting with "http", are left out.
                val uploadList =
                    mAdapter.items.filter { !it.thumbnail.isNullOrEmpty() && !it.thumbnail!!.startsWith("http") }
                // The loading view stays shown until uploadNext reaches the end of the list or an
                // upload fails.
                LoadingUtils.showLoading(mActivity)
                uploadNext(uploadList)
            }
        }
    }

    /**
     * Each call uploads uploadList[uploadIndex], and the success callback increments uploadIndex
     * before calling this again, so uploads run one after another and never in parallel. Example:
     * with three items, indices 0, 1 and 2 upload in order, and the fourth call, with uploadIndex
     * 3, takes the finish branch. An empty list finishes on the first call.
     */
    internal fun uploadNext(uploadList: List<Subtitle>) {
        // Stops the chain once the activity is closing, so no further upload or view change
        // follows.
        if (mActivity.isFinishing) {
            return
        }
        if (uploadIndex >= uploadList.size) {
            LoadingUtils.hideLoading()

            (context as VideoCreateEditActivity).mTaskDetail?.afterCaptions = Gson().toJson(mAdapter.items)

            // The JSON written just above holds the whole adapter list, not only the uploaded
            // items, and includes the picInPicUrl values set by uploadData.
            pageControlListener?.goToNextPage(EditVideoStatus.画中画.status,true, true)
        } else {
            uploadData(uploadList[uploadIndex], {
                uploadIndex++
                uploadNext(uploadList)
            }, {
                // uploadIndex is zero-based, so the message shows it plus one. The chain stops
                // here, and Next starts it again.
                LoadingUtils.hideLoading()
                showToast("第 ${uploadIndex + 1} 项上传失败")
            })
        }
    }

    /**
     * Sends one item's media and stores the value returned by the upload in picInPicUrl before
     * calling uploadSuccess.
     */
    private fun uploadData(subtitle: Subtitle, uploadSuccess: () -> Unit, uploadFail: () -> Unit) {
        if (mActivity.isFinishing) {
            return
        }
        // A video is uploaded itself; its thumbnail is only the cover frame the list shows.
        val picInPicUrl = if (subtitle.videoPath.isNullOrEmpty()) subtitle.thumbnail else subtitle.videoPath
        if (!picInPicUrl.isNullOrEmpty()) {
            VideoCreateNetHelper.upload(mActivity,
                UploadVideoType.DRAFT.type,
                picInPicUrl,
                {
                    subtitle.picInPicUrl = it
                    uploadSuccess()
                },
                {
                    uploadFail()
                })
        } else {
            // An item with neither a video path nor a thumbnail counts as a failed upload and
            // stops the chain.
            uploadFail()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // Only the first path is used, because the picker allows a single selection.
                    val result = AVMatisse.obtainPathResult(data)
                    if (result != null && result.isNotEmpty()) {
                        val path = result[0]
                        // The file's MIME type picks the branch: a type starting with "video/"
                        // builds a cover, and any other type is treated as an image.
                        if (FileUtils.getFileType(
                                context!!,
                                Uri.fromFile(File(path))
                            ).startsWith("video/")
                        ) {
                            // 视频
                            val picDownLoadPath = getPicDownLoadPath(context!!)
                            // Decoding the video and writing the JPEG run off the UI thread; the
                            // cover is named with the current time in milliseconds, so each pick
                            // writes a new file.
                            ThreadUtils.runOnSubThread {
                                // A video the parser cannot read leaves the list as it was.
                                val videoInfo = AliyunUtils.getVideoDuration(path) ?: return@runOnSubThread
                                //生成封面
                                val coverPath = picDownLoadPath +
                                        File.separator + System.currentTimeMillis() + ".jpg"
                                val bitmap = videoInfo.getmBitmap()
                                if (FileUtils.saveBitmapToFile(
                                        bitmap,
                                        coverPath,
                                        Bitmap.CompressFormat.JPEG,
                                        100
                                    )
                                ) {
                                    // The items change only if the cover was saved; a failed save
                                    // leaves the list as it was. They change on the UI thread,
                                    // where the list binds them.
                                    ThreadUtils.runOnUiThread {
                                        mAdapter.items.forEach {
                                            if (it.isChecked) {
                                                it.thumbnail = coverPath
                                                it.videoPath = path
                                                // The duration is stored as the text that
                                                // TimeUtils.formatMillis returns, not as a number.
                                                it.duration = TimeUtils.formatMillis(videoInfo.getmDuration())
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        } else {
                            // 图片
                            mAdapter.items.forEach {
                                if (it.isChecked) {
                                    // An image serves as its own thumbnail, so its path is stored
                                    // directly with no cover file, and videoPath is left
                                    // unchanged.
                                    it.thumbnail = path
                                }
                            }
                            mAdapter.notifyDataSetChanged()

                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in onLazyLoad; the click handlers set in onViewCreated read it, so they must not
     * run before onLazyLoad has run.
     */
    lateinit var mAdapter: SimpleSubtitleAdapter

    override fun onLazyLoad() {
        Log.d("FragmentSelectBgm", "onViewCreated: $name")

        mAdapter = SimpleSubtitleAdapter(true)
        // Recomputes lastCheckedPosition from the items themselves, giving -1 when none is
        // checked.
        mAdapter.setListener { lastCheckedPosition = mAdapter.items.indexOfFirst { it.isChecked } }
        // Keeps at most one item checked. Example: with item 2 checked, clicking item 0 unchecks
        // 2, checks 0 and sets lastCheckedPosition to 0; clicking 0 again unchecks it and sets -1.
        mAdapter.setItemClickListener { holder, position ->
            val clickItem = mAdapter.getItem(position)
            if (position == lastCheckedPosition) {
                // 点击了已选中项，执行反选
                clickItem.isChecked = false
                mAdapter.notifyItemChanged(position)
                lastCheckedPosition = -1
            } else {
                if (lastCheckedPosition != -1) {
                    val lastItem = mAdapter.getItem(lastCheckedPosition)
                    lastItem.isChecked = false
                    mAdapter.notifyItemChanged(lastCheckedPosition)
                }
                clickItem.isChecked = true
                mAdapter.notifyItemChanged(position)
                lastCheckedPosition = position
            }
        }
        val taskDetail = (context as VideoCreateEditActivity).mTaskDetail
        val afterCaptions = taskDetail?.afterCaptions
        val gson = Gson()
        // When afterCaptions is empty, no items are added and the RecyclerView is never given an
        // adapter.
        if (!StringUtils.isEmpty(afterCaptions)) {
            val subtitleType: Type = object : TypeToken<List<Subtitle>>() {}.type
            val subtitleList = gson.fromJson<List<Subtitle>>(afterCaptions, subtitleType)
            val validSubtitles = subtitleList.filter { it.delFlg == "0" }
            // If none is checked, the first shown item is checked. The checked item's index is
            // recorded so the next click can uncheck it.
            if (validSubtitles.count { it.isChecked } == 0) {
                // 默认选中第一个元素并更新索引
                validSubtitles.getOrNull(0)?.isChecked = true
            }
            // The adapter was just created and is empty, so an index in validSubtitles equals its
            // adapter position; the result is -1 only when the list is empty.
            lastCheckedPosition = validSubtitles.indexOfFirst { it.isChecked }
            mAdapter.addData(validSubtitles)
            binding.rv.adapter = mAdapter
        }
    }


    companion object {
        /**
         * Stores the name under the key "name", which the lazy name property reads back.
         */
        fun newInstance(name: String): FragmentPictureInPicture {
            return FragmentPictureInPicture().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                }
            }
        }
    }
}
