/*
 * Lets the user choose a cover picture for a video, either a frame taken from the video or an
 * image from the gallery, optionally with a styled title drawn over it, and then uploads the
 * result. onLazyLoad reads the shared task detail from the host activity and sizes the cover view
 * to the video's aspect ratio. It then shows a frame or a saved picture and loads the style list.
 * A style click, a title edit or a drag of the overlay marks the cover as changed.
 * buildCoverStyleJson writes the caption JSON into the task detail, and showCoverStyle turns it
 * into preview images that drawImageView places over the cover. On Next, the original picture is
 * uploaded first, and only then is the composed cover captured and uploaded, because the second
 * step runs inside the first one's callback.
 */
package com.aliyun.svideo.editor.fragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.aliyun.svideo.editor.VideoCreateEditActivity
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.adapter.SelectCoverStyleAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.CoverTitleInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.PicInfo
import com.aliyun.svideo.editor.databinding.FragmentSelectCoverBinding
import com.aliyun.svideo.editor.utils.AliyunUtils
import com.aliyun.svideo.editor.utils.EditVideoStatus
import com.aliyun.svideo.editor.utils.FileUtils
import com.aliyun.svideo.editor.utils.ImageUtils
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.aliyun.svideo.editor.utils.UploadVideoType
import com.aliyun.svideo.editor.utils.getPicDownLoadPath
import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher
import com.aliyun.svideosdk.common.impl.AliyunThumbnailFetcherFactory
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.transcode.NativeParser
import com.aliyun.ugsv.common.event.EventBusHelper
import com.aliyun.ugsv.common.event.EventCode
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.utils.ScreenUtils
import com.aliyun.ugsv.common.utils.ThreadUtils
import com.google.gson.Gson
import com.vidshop.base.image.GlideApp
import com.zhihu.matisse.AVMatisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CustomStyleInfo

import java.io.File

class FragmentSelectCover : BaseFragment<FragmentSelectCoverBinding>() {
    val TAG = "FragmentSelectCover"

    /**
     * Read lazily from the arguments set by newInstance, with an empty string when absent. It only
     * appears in a log line.
     */
    private val name: String by lazy {
        requireArguments().getString("name", "")
    }
    /**
     * The cast throws if the fragment is hosted by any other activity. The task detail that this
     * fragment reads and writes lives on that activity.
     */
    internal val mActivity: VideoCreateEditActivity by lazy {
        requireActivity() as VideoCreateEditActivity
    }
    /**
     * Holds the last video frame or the picked gallery image. When it is null, uploadOriginalImage
     * skips the upload and goes straight to its callback.
     */
    private var mSelectBitmap: Bitmap? = null
    /**
     * Created once, on first use, with the cover size known at that moment. initVideoConfig
     * therefore has to run before the first frame request, or the fetcher keeps the zero sizes.
     */
    private var thumbnailFetcher: AliyunIThumbnailFetcher? = null
    private val nativeParser = NativeParser()
    private var localFilePath: String = ""
    /**
     * Frame time in milliseconds. Each cover-change tap adds 1000, and the frame callback resets
     * it to 0 once a frame reports a time past videoDuration.
     */
    private var timestamp = 0L
    private var videoDuration: Long = 0
    internal var coverTitleInfo = CoverTitleInfo("", "", true, "")
    /**
     * Dirty flag for the Next step: true means the cover or title changed since the last upload.
     * It starts true, so the first Next always uploads.
     */
    internal var changeCover = true
    private lateinit var mAdapter: SelectCoverStyleAdapter
    internal var mCurrentStyle: MyCaptionResource? = null
    /**
     * Set while a preview request is running, so that style clicks are refused until it returns.
     */
    private var isLoadCoverStyle = false

    private var coverWidthPx = 0
    private var coverHeightPx = 0
    /**
     * Ratio of on-screen cover width to video width, used to size the overlay images. For example,
     * a 1080 px wide video shown 540 px wide gives 0.5.
     */
    private var mScale = 1.0f


    companion object {
        fun newInstance(name: String): FragmentSelectCover =
            FragmentSelectCover().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                }
            }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSelectCoverBinding {
        return FragmentSelectCoverBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Treats the keyboard as open when the part of the root hidden below the visible frame is
        // more than 15% of the root height. For example, a 2400 px root with a visible bottom at
        // 1400 hides 1000 px, which is above 360, so the bottom bar is hidden.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            binding.root.getWindowVisibleDisplayFrame(r)
            val screenHeight = binding.root.rootView.height
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.15) {
                // 键盘弹出，隐藏底部导航栏
                Log.d("Keyboard", "键盘弹出")
                binding.bottomView.visibility = View.GONE
            } else {
                // 键盘收起，显示底部导航栏
                Log.d("Keyboard", "键盘收起")
                binding.bottomView.visibility = View.VISIBLE
            }
        }

        binding.btnPreStep.setOnClickListener {
            pageControlListener?.goToPreviousPage()
        }

        binding.btnNextStep.setOnClickListener {
            // The title is required only while the title switch is on.
            if (binding.viewSwitch.isChecked && TextUtils.isEmpty(binding.editTittle.text)) {
                showToast("标题不能为空")
                return@setOnClickListener
            }

            LoadingUtils.showLoading(requireContext())

            // The original picture goes up first. Only when something changed are the caption
            // JSON, the composed cover upload and the title info rebuilt. Any upload failure hides
            // the loading dialog and the chain stops there.
            uploadOriginalImage {
                if (changeCover) {
                    // Called for its side effect of storing the caption JSON on the task detail;
                    // the returned string is not used here.
                    buildCoverStyleJson()
                    uploadCoverImage {
                        coverTitleInfo.addCoverTitle = binding.viewSwitch.isChecked
                        coverTitleInfo.title = binding.editTittle.text.toString()
                        mCurrentStyle?.let {
                            coverTitleInfo.coverStyleId = it.id
                        }

                        var coverTitleJson = Gson().toJson(coverTitleInfo)
                        Log.d(TAG, "coverTitleJson: $coverTitleJson")

                        mActivity.mTaskDetail?.coverTitle = coverTitleJson

                        EventBusHelper.post(EventInfo(EventCode.EVENT_CHANGE_COVER))

                        // The failure callback sets changeCover back to true, so the next Next
                        // press uploads again instead of taking the unchanged path.
                        pageControlListener?.goToNextPage(EditVideoStatus.文案_标题和名牌.status, true) { message ->
                            changeCover = true
                            showToast(message)
                        }
                        changeCover = false
                        LoadingUtils.hideLoading()
                    }
                } else {
                    // Nothing changed since the last upload, so the page is advanced without
                    // uploading anything.
                    pageControlListener?.goToNextPage(
                        EditVideoStatus.文案_标题和名牌.status, false
                    )
                    changeCover = false
                    LoadingUtils.hideLoading()
                }
            }
        }

        binding.viewSwitch.setOnCheckedChangeListener { _, isChecked ->
            doSwitchCheck(isChecked)
            changeCover = true
        }

        binding.btnChangeCover.setOnClickListener {
            // Steps one second further into the video per tap, e.g. from 2000 to 3000 ms.
            timestamp += 1000
            changeCoverImage(timestamp)
            changeCover = true
        }

        binding.btnUpload.setOnClickListener {
            onSelectCover()
            changeCover = true
        }

        binding.editTittle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

            override fun afterTextChanged(s: Editable?) {
                if (mCurrentStyle != null) {
                    showCoverStyle(buildCoverStyleJson())
                }

                changeCover = true
            }
        })

        initAdapter()
    }

    /**
     * The overlay container becomes INVISIBLE rather than GONE, so it keeps its laid-out size. The
     * extra "disable" views are shown over the title field and the style list while the switch is
     * off.
     */
    private fun doSwitchCheck(isChecked: Boolean) {
        if (isChecked) {
            binding.editTittle.isEnabled = true
            binding.mRecycleView.isEnabled = true
            binding.addCoverView.visibility = View.VISIBLE
            binding.disableEdit.visibility = View.GONE
            binding.disableStyle.visibility = View.GONE
        } else {
            binding.editTittle.isEnabled = false
            binding.mRecycleView.isEnabled = false
            binding.addCoverView.visibility = View.INVISIBLE
            binding.disableEdit.visibility = View.VISIBLE
            binding.disableStyle.visibility = View.VISIBLE
        }
    }

    /**
     * Has three outcomes. With no bitmap, or with a bitmap but no change, it only runs the
     * callback. Otherwise it saves a JPEG at quality 100 under a time-stamped name, uploads it,
     * stores the URL and then runs the callback on the UI thread.
     */
    private fun uploadOriginalImage(uploadFinish: () -> Unit) {
        mSelectBitmap?.let {
            if (changeCover) {
                // context!! throws if the fragment is already detached when Next is handled.
                val picPath =
                    getPicDownLoadPath(context!!) + File.separator + System.currentTimeMillis() + "originalCover.jpg"
                if (FileUtils.saveBitmapToFile(
                        it,
                        picPath,
                        Bitmap.CompressFormat.JPEG,
                        100
                    )
                ) {
                    VideoCreateNetHelper.upload(
                        requireContext(),
                        UploadVideoType.VIDEO_CLIPS.type,
                        picPath,
                        { url ->
                            ThreadUtils.runOnUiThread {
                                coverTitleInfo.originalPicUrl = url

                                uploadFinish.invoke()
                            }
                        }, ::uploadFail)
                } else uploadFail("")
            } else {
                uploadFinish.invoke()
            }
        } ?: uploadFinish.invoke()
    }

    /**
     * Draws ivCoverView, including any overlay views inside it as they are currently laid out,
     * into a bitmap. The uploaded URL becomes the task's picUrl.
     */
    internal fun uploadCoverImage(uploadFinish: () -> Unit) {
        val view = binding.ivCoverView
        val bitmap = viewToBitmap(view)

        // 保存位图到文件
        val picPath =
            getPicDownLoadPath(context!!) + File.separator + System.currentTimeMillis() + "cover.jpg"

        if (FileUtils.saveBitmapToFile(
                bitmap,
                picPath,
                Bitmap.CompressFormat.JPEG,
                100
            )
        ) {
            VideoCreateNetHelper.upload(
                requireContext(),
                UploadVideoType.VIDEO_CLIPS.type,
                picPath,
                { url ->
                    ThreadUtils.runOnUiThread {
                        mActivity.mTaskDetail?.picUrl = url

                        uploadFinish.invoke()
                    }
                }, ::uploadFail)
        } else uploadFail("")
    }

    /**
     * Shared by both uploads. The message is empty when saving the local file failed, rather than
     * the upload.
     */
    private fun uploadFail(message: String) {
        LoadingUtils.hideLoading()
        showToast("封面上传失败 $message")
    }

    /**
     * The list stays empty until onLazyLoad receives the style list.
     */
    private fun initAdapter() {
        mAdapter = SelectCoverStyleAdapter()
        mAdapter.setNewData(mutableListOf())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!binding.viewSwitch.isChecked) {
                return@setOnItemClickListener
            }

            if (isLoadCoverStyle) {
                showToast("正在加载封面样式，请稍后")
                return@setOnItemClickListener
            }

            // The cast assumes the adapter only holds MyCaptionResource items. Clicking the
            // already checked item does nothing.
            val item = adapter.getItem(position) as MyCaptionResource
            if (item.checked) {
                return@setOnItemClickListener
            }

            // Clearing the drag offset lets the new style keep its own vertical position, because
            // buildCoverStyleJson only overrides y when moveY is nonzero.
            moveY = 0f

            changeCover = true

            // Keeps a single selection: all items are unchecked before the clicked one is checked.
            mAdapter.data.forEach {
                it.checked = false
            }

            item.checked = true
            mCurrentStyle = item
            showCoverStyle(buildCoverStyleJson())
            mAdapter.notifyDataSetChanged()
        }
        binding.mRecycleView.adapter = mAdapter
    }

    // 将 View 转换为 Bitmap
    private fun viewToBitmap(view: View): Bitmap {
        // 确保视图已经被测量和布局
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            // A view that has never been measured is measured with UNSPECIFIED specs, which gives
            // its content size, and laid out at the origin so that width and height are set before
            // drawing.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        // 创建一个新的Bitmap
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The canvas draws into the new ARGB_8888 bitmap, so the returned image is what the view
        // renders.
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    private fun dp2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adds 0.5 to round to the nearest pixel. For example, 256 dp at density 3.0 gives 768.5,
        // which becomes 768.
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun getThumbnailFetcher(path: String): AliyunIThumbnailFetcher? {
        // The path and size are applied only on creation. Later calls return the existing fetcher
        // even for a different path.
        if ((thumbnailFetcher == null)) {
            var fastMode = true
            thumbnailFetcher =
                AliyunThumbnailFetcherFactory.createThumbnailFetcher()
            thumbnailFetcher?.addVideoSource(path)
            thumbnailFetcher?.setParameters(
                coverWidthPx, coverHeightPx, AliyunIThumbnailFetcher.CropMode.TOP,
                VideoDisplayMode.SCALE, 1
            )
            thumbnailFetcher?.setFastMode(fastMode)
        }
        return thumbnailFetcher
    }

    private fun changeCoverImage(times: Long) {
        // Returns without doing anything when the local video file does not exist.
        if (!com.aliyun.ugsv.common.utils.FileUtils.isFileExists(localFilePath)) {
            return
        }

        val thumbnailFetcher = getThumbnailFetcher(localFilePath)
        thumbnailFetcher?.requestThumbnailImage(longArrayOf(times),
            object : AliyunIThumbnailFetcher.OnThumbnailCompletion {
                override fun onThumbnailReady(
                    bitmap: Bitmap?,
                    time: Long,
                    index: Int
                ) {
                    Log.d(TAG, "onThumbnailReady: $time,  $index")
                    // A null bitmap leaves the current cover unchanged.
                    if (bitmap != null) {
                        // 这个时间戳是毫秒
                        if (time > videoDuration) {
                            Log.d(TAG, "时间超过视频时长，重新开始")
                            timestamp = 0
                        }

                        mSelectBitmap = bitmap
                        // The frame is shown in ivCover and also kept in mSelectBitmap for the
                        // upload on Next.
                        GlideApp.with(binding.ivCover).load(bitmap).into(binding.ivCover)
                    }
                }

                override fun onError(errorCode: Int) {
                    Log.d(TAG, "onError: $errorCode")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 is the request code passed to forResult in onSelectCover.
        when (requestCode) {
            1003 -> {
                if (data == null) {
                    return
                }
                val obtainPathResult = AVMatisse.obtainPathResult(data)
                // 获取选择的图片
                if (obtainPathResult.size > 0) {
                    val path = obtainPathResult[0]
                    // Only the first picked path is used. BitmapFactory.decodeFile returns null
                    // when the file cannot be decoded, which leaves no original picture to upload.
                    mSelectBitmap = BitmapFactory.decodeFile(path)
                    binding.ivCover.setImageBitmap(mSelectBitmap)

                    changeCover = true
                }
            }
        }
    }


    /**
     * 选择封面
     */
    private fun onSelectCover() {
        // Opens a single-image picker with no preview; the result arrives in onActivityResult with
        // code 1003.
        AVMatisse.from(this)
            .choose(MimeType.ofImage(), true)
            .showSingleMediaType(true)
            .maxSelectable(1)
            .countable(false)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showPreview(false)
            .setCustomStyleInfo(CustomStyleInfo("封面"))
            .forResult(1003)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onLazyLoad() {
        Log.d(TAG, "onViewCreated: $name")

        // Runs in this order: video sizing, then title state, then the style preview, then the
        // style list. The frame fetch depends on the cover size computed by initVideoConfig.
        val taskDetail = mActivity.mTaskDetail
        val titleInfo = taskDetail?.coverTitleInfo
        val coverStyle = taskDetail?.coverStyle

        taskDetail?.let {
            localFilePath = it.filePath
            videoDuration = AliyunUtils.getVideoDuration(localFilePath)?.getmDuration() ?: 0L
            initVideoConfig()
        }

        if (titleInfo != null) {
            coverTitleInfo = titleInfo
            // These setters fire the switch and text listeners registered in onViewCreated, and
            // those listeners set changeCover.
            binding.viewSwitch.isChecked = coverTitleInfo.addCoverTitle
            doSwitchCheck(coverTitleInfo.addCoverTitle)
            binding.editTittle.setText(coverTitleInfo.title)

            // With no uploaded original, a frame at time 0 is fetched. Otherwise the remote
            // picture is only displayed, mSelectBitmap stays null, and the original is not
            // uploaded again.
            if (coverTitleInfo.originalPicUrl.isNullOrEmpty()) {
                changeCoverImage(0)
            } else {
                GlideApp.with(requireContext()).load(coverTitleInfo.originalPicUrl)
                    .into(binding.ivCover)
            }

            if (!TextUtils.isEmpty(coverTitleInfo.title) && TextUtils.isEmpty(coverTitleInfo.coverStyleId)) {
                showToast("已为您自动生成封面标题")
            }
        } else {
            binding.viewSwitch.isChecked = true
            changeCoverImage(0)
        }

        // A saved caption JSON is previewed at once, without waiting for the style list.
        if (!coverStyle.isNullOrEmpty()) {
            showCoverStyle(coverStyle)
        }

        // Marks the style whose id matches the saved one. If none matches, the first style is
        // selected and previewed. An empty list leaves mCurrentStyle null, so the preview is
        // requested with an empty string.
        VideoCreateNetHelper.getCoverStyleList({ styleList ->
            if (mActivity.isFinishing) return@getCoverStyleList

            styleList.forEach { item ->
                if (item.id == coverTitleInfo.coverStyleId) {
                    item.checked = true
                    mCurrentStyle = item
                } else {
                    item.checked = false
                }
            }

            if (mCurrentStyle == null) {
                mCurrentStyle = styleList.firstOrNull()?.apply { checked = true }
                showCoverStyle(buildCoverStyleJson())
            }

            mAdapter.setNewData(styleList)
        }, { error ->
            Log.e(TAG, "Failed to load cover styles")
        })
    }

    /**
     * Fits the cover into a 256 dp tall box and shrinks it to screen width when needed. With
     * integer math at density 3, a 1080x1920 video gives 432x768 and a scale of 0.4. A 1920x1080
     * video on a 1080 px screen gives 1080x607 and a scale of 0.5625.
     */
    private fun initVideoConfig() {
        nativeParser.init(localFilePath)
        val videoWidth =
            nativeParser.getValue(6).toInt()
        val videoHeight =
            nativeParser.getValue(7).toInt()

        Log.d(TAG, "Video dimensions: $videoWidth x $videoHeight")

        if (videoWidth > 0 && videoHeight > 0) {
            //计算当前控件的比例
            val layoutParams = binding.ivCoverView.layoutParams

            // 根据视频分辨率动态设置ImageView尺寸
            val maxHeight = dp2px(256f) // 先按最大高度计算
            var newHeight: Int
            var newWidth: Int

            // The multiplication happens before the division, so the integer result keeps the
            // aspect ratio as closely as whole pixels allow.
            newWidth = maxHeight * videoWidth / videoHeight
            if (newWidth > ScreenUtils.getWidth(requireContext())) {
                newWidth = ScreenUtils.getWidth(requireContext())
                newHeight = videoHeight * newWidth / videoWidth
            } else {
                newHeight = maxHeight
            }

            layoutParams.height = newHeight
            layoutParams.width = newWidth

            coverWidthPx = newWidth
            coverHeightPx = newHeight

            mScale = newWidth * 1.0f / videoWidth

            binding.ivCoverView.layoutParams = layoutParams

            Log.d(TAG, "New cover dimensions: ${layoutParams.width} x ${layoutParams.height} 缩放比${mScale}")
        } else {
            // Without valid video dimensions, the view keeps its layout size and mScale stays 1;
            // only the frame size falls back to 190x250 dp.
            coverWidthPx = dp2px(190f)
            coverHeightPx = dp2px(250f)
        }
    }

    /**
     * Returns an empty string when no style is selected. Otherwise it writes the current title
     * into the first caption of the selected style object itself, serializes all captions and
     * stores the JSON on the task detail.
     */
    internal fun buildCoverStyleJson(): String {
        val currentStyle = mCurrentStyle ?: return ""

        val captions = currentStyle.contentList

        captions.getOrNull(0)?.let { caption ->
            caption.content = binding.editTittle.text.toString()
            // A moveY of exactly 0 is read as "not dragged", so the style's own y is kept.
            if (moveY != 0f) {
                caption.y = moveY
            }
        }
        var captionJson = Gson().toJson(captions)
        mActivity.mTaskDetail?.coverStyle = captionJson

        Log.d(TAG, "buildCoverStyleJson: ${mActivity.mTaskDetail?.coverStyle}")

        return captionJson
    }

    /**
     * Shows the spinner and blocks style clicks until either callback clears them. Both callbacks
     * return early while the activity is finishing.
     */
    private fun showCoverStyle(coverStyleJson: String) {
        isLoadCoverStyle = true
        binding.loading.visibility = View.VISIBLE

        VideoCreateNetHelper.getPreviewUrl(coverStyleJson, {
            if (mActivity.isFinishing) return@getPreviewUrl

            drawImageView(it)
            isLoadCoverStyle = false
            binding.loading.visibility = View.GONE
        }, {
            if (mActivity.isFinishing) return@getPreviewUrl

            isLoadCoverStyle = false
            binding.loading.visibility = View.GONE
            showToast("获取标题样式失败")
        })
    }

    /**
     * Fraction of the overlay container's height, set when a drag ends and reset to 0 on a style
     * change.
     */
    private var moveY: Float = 0.0f // 当前距离父布局顶部的比例

    /**
     * Replaces all overlay images. Each picture takes the first caption's x and y, and its size is
     * scaled by mScale.
     */
    private fun drawImageView(coverPicList: List<PicInfo>?) {
        binding.addCoverView.removeAllViews()
        coverPicList?.forEach {
            val imageView = ImageView(context)
            imageView.setImageBitmap(ImageUtils.getBitmapFromBase64(it.base64Image))
            Log.d(TAG, "drawImageView: picInfo.x=${it.x}, picInfo.y=${it.y}, picInfo.width=${it.width}, picInfo.height=${it.height},缩放率=${mScale}")

            mCurrentStyle?.let { style ->
                it.x = style.contentList.getOrNull(0)?.x ?: 0f
                it.y = style.contentList.getOrNull(0)?.y ?: 0f
            }

            val layoutParams = RelativeLayout.LayoutParams(
                (it.width * mScale).toInt(),
                (it.height * mScale).toInt()
            )
            // The container size is read at this moment; before layout both values are 0, which
            // puts every image at the top and left edges.
            val parentWidth = binding.addCoverView.width
            val parentHeight = binding.addCoverView.height


            // For example, a width of 540 and x of 0.1 gives a start margin of 54. Exactly 0
            // centers the image horizontally instead.
            val marginStart = (parentWidth * it.x).toInt()
            if (marginStart == 0) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            } else {
                layoutParams.marginStart = marginStart
            }

            // Negative offsets become 0.
            var topMargin = (parentHeight * it.y).toInt().takeIf { y -> y >= 0 } ?: 0

            // Keeps the image inside the container. For example, a height of 768, an image height
            // of 200 and y of 0.9 give 691, which is clamped to 568.
            if (topMargin > parentHeight - layoutParams.height) {
                topMargin = parentHeight - layoutParams.height
            }

            layoutParams.topMargin = topMargin
            Log.d(TAG, "onTouch: picInfo.y=${it.y}")

            binding.addCoverView.addView(imageView, layoutParams)
            // Supports only vertical dragging, by changing the image's top margin.
            imageView.setOnTouchListener(object : View.OnTouchListener {
                private var lastRawY = 0f
                private var lastTopMargin = 0

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val parent = v.parent as View
                    val layoutParams = v.layoutParams as RelativeLayout.LayoutParams

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            v.parent?.requestDisallowInterceptTouchEvent(true) // 禁止父控件拦截触摸事件
                            // Uses raw screen coordinates, so moving the view does not shift the
                            // reference point of later moves.
                            lastRawY = event.rawY // 记录起始 rawY 值
                            lastTopMargin = layoutParams.topMargin // 记录当前 topMargin
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val deltaY = (event.rawY - lastRawY).toInt() // 计算 rawY 的变化
                            val newTopMargin = lastTopMargin + deltaY // 计算新的 topMargin
                            val maxTopMargin = parent.height - v.height // 父控件高度减去视图的高度

                            // 限制 topMargin 的范围：先不小于 0，再不超过最大值
                            layoutParams.topMargin = newTopMargin.coerceAtLeast(0).coerceAtMost(maxTopMargin)

                            v.layoutParams = layoutParams // 应用更新后的 LayoutParams
                            return true
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Stores the margin as a fraction of the container height; for
                            // example, 384 in 768 gives 0.5. When the height is 0, it divides by
                            // mScale instead.
                            val newY = if (binding.addCoverView.height > 0) {
                                layoutParams.topMargin.toFloat() / binding.addCoverView.height
                            } else {
                                layoutParams.topMargin / mScale
                            }

                            moveY = newY
                            // No new preview is requested here; the new position only reaches the
                            // JSON when buildCoverStyleJson runs next.
                            changeCover = true

                            Log.d(TAG, "onTouch: newY=${newY}")

                            v.parent?.requestDisallowInterceptTouchEvent(false) // 允许父控件拦截触摸事件
                            return true
                        }
                    }
                    // Other actions are not consumed.
                    return false
                }
            })
        }
    }
}
