/*
 * Runs a three-step wizard for a video task: title and nameplate, content style, then preview. It
 * also draws server-rendered preview images over the video cover and saves each step's data. On
 * view creation it loads the content styles and then the highlight styles. A worker thread then
 * reads the video size, and back on the UI thread the code sizes the preview container, restores
 * state from the activity's shared task detail and builds the ViewPager2. onInfoChange,
 * changeStyle and onSelectHightStyle request preview images, which are added to rlContainer as
 * ImageViews tagged with their style desc and dragged vertically. A drag writes its position, as a
 * fraction of the container height, back into currStyleList or currCaptionY, and the next-step
 * save serializes those values.
 */
package com.aliyun.svideo.editor.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.svideo.base.callback.ErrorCallback
import com.aliyun.svideo.editor.VideoCreateEditActivity
import com.aliyun.svideo.editor.VideoCreateNetHelper
import com.aliyun.svideo.editor.adapter.CustomeGsonAdapter
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.bean.HighLightInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.PicInfo
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.bean.TaskDetail
import com.aliyun.svideo.editor.bean.TitleInfo
import com.aliyun.svideo.editor.bean.TopTabInfo
import com.aliyun.svideo.editor.bean.VideoInfo
import com.aliyun.svideo.editor.bean.WordStyle
import com.aliyun.svideo.editor.databinding.FragmentCopyWritingBinding
import com.aliyun.svideo.editor.fragment.card.FragmentCard
import com.aliyun.svideo.editor.fragment.card.FragmentCardPreview
import com.aliyun.svideo.editor.fragment.card.FragmentCardStyle
import com.aliyun.svideo.editor.utils.AliyunUtils
import com.aliyun.svideo.editor.utils.ImageUtils
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.aliyun.svideo.editor.widget.CustomTopSelectText2
import com.aliyun.ugsv.common.event.EventCode
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.utils.ScreenUtils
import com.aliyun.ugsv.common.utils.StringUtils
import com.aliyun.ugsv.common.utils.ThreadUtils
import com.aliyun.ugsv.common.utils.ToastUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.vidshop.base.image.GlideApp
import okhttp3.Call

class FragmentCopyWriting : BaseFragment<FragmentCopyWritingBinding>() {

    internal val TAG = "FragmentCopyWriting"
    /**
     * Read lazily from the bundle built by newInstance, defaulting to an empty string when the key
     * is absent; it is only logged in onLazyLoad.
     */
    private val name by lazy { requireArguments().getString("name", "") }
    /**
     * Tab headers in page order; setTopSelectByIndex depends on their index matching the page
     * index.
     */
    private val listTopView = mutableListOf<CustomTopSelectText2>()
    /**
     * Filled by initViewPager with FragmentCard at 0, FragmentCardStyle at 1 and
     * FragmentCardPreview at 2; the next-step handler casts by these exact indices.
     */
    internal val fragmentList = mutableListOf<Fragment>()

    private var videoInfo: VideoInfo? = null
    /**
     * Current page, 0 to 2, kept in step by the pager callback registered in initViewPager and by
     * the previous-step button.
     */
    private var currentIndex = 0
    /**
     * Content style resources; each one's contentList is parsed from its own content JSON in
     * getStyleList and looked up by selectStyleId.
     */
    var styles: List<MyCaptionResource>? = null
    var higglightStyles: List<WordStyle>? = null
    var currContent: TitleInfo? = null
    var currCardInfo: CardInfo? = null
    var currHighLightStyle: MyCaptionResource.Item? = null
    /**
     * Title and nameplate items currently shown; each item's y is a fraction of the container
     * height, and the list is saved as titleStyle.
     */
    var currStyleList: List<MyCaptionResource.Item>? = null
    /**
     * Text segments last sent for a subtitle preview; changeStyle and the pager callback re-render
     * from it.
     */
    var currHightList: List<HighLightInfo>? = null
    /**
     * Parsed from the task's afterCaptions; its first entry seeds the highlight segments when
     * currHightList is still null.
     */
    var currSubtitle: List<Subtitle>? = null

    /**
     * Container pixels per video pixel, applied to the server image sizes; for example, a
     * 1080-wide video in a 450-wide container gives about 0.4167. It stays 1.0 when the video
     * width is unknown.
     */
    private var mScale = 1.0f

    /**
     * Drag start state shared by every draggable image's touch listener; each ACTION_DOWN
     * overwrites it.
     */
    private var initialX = 0f
    private var initialY = 0f
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    /**
     * Handles to the in-flight title and subtitle preview requests, kept so a newer request or
     * onDestroyView can cancel them.
     */
    var captionCall: Call? = null
    var subTitleCall: Call? = null
    /**
     * Each preview callback hides the loading overlay only when the other flag is false, so the
     * overlay stays up while either request is pending.
     */
    var isRequestTitleImage = false
    var isRequestCaptionImage = false

    /**
     * Restored from the saved title's styleId, otherwise set to the first style's id;
     * findCurrentStyle, onSelectHightStyle and the save step all look up styles by it.
     */
    var selectStyleId: String = ""

    /**
     * Top of the subtitle image as a fraction of the container height; drawSubtitle multiplies it
     * back to pixels and changeCaptionyAfterMove sets it after a drag.
     */
    var currCaptionY = 0f

    private var lastX = 0f
    private var lastY = 0f

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCopyWritingBinding {
        // attachToRoot is false because the fragment attaches the returned root itself.
        return FragmentCopyWritingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoadService(view)

        // Runs on every layout pass, comparing the root view height with the bottom of the visible
        // window frame to detect the soft keyboard.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            binding.root.getWindowVisibleDisplayFrame(r)
            //获取屏幕的高度
            val screenHeight: Int = binding.root.rootView.height
            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            val heightDifference = screenHeight - r.bottom

            // Example: root height 2000 and visible bottom 1200 give a difference of 800, which is
            // above 2000 × 0.15 = 300, so ll is hidden.
            if (heightDifference > screenHeight * 0.15) {
                // 键盘弹出，隐藏视图
                Log.d("Keyboard", "键盘弹出")
                binding.ll.visibility = View.GONE
            } else {
                // 键盘收起，显示视图
                Log.d("Keyboard", "键盘收起")
                binding.ll.visibility = View.VISIBLE
            }
        }

        binding.btnPreStep.setOnClickListener {
            // On the first page, back leaves this fragment through pageControlListener if one is
            // set; otherwise it moves the pager back one page.
            if (currentIndex == 0) {
                pageControlListener?.goToPreviousPage()
            } else {
                currentIndex--
                binding.mViewPager.setCurrentItem(currentIndex)

            }
        }

        binding.btnNextStep.setOnClickListener {

            // fragmentList is empty until initViewPager runs, so the button does nothing before
            // the style lists have loaded.
            if (currentIndex < fragmentList.size){
                (activity as VideoCreateEditActivity).mTaskDetail?.let {
                    val detail = TaskDetail()
                    detail.id = it.id

                    // Title style positions are sent on every step, so a title image dragged on
                    // any page is saved.
                    if (!currStyleList.isNullOrEmpty()){
                        detail.titleStyle = Gson().toJson(currStyleList)
                    }

                    // Step 0 marks status "4", which initViewPager maps back to page 1 when the
                    // task is reopened.
                    if (currentIndex == 0) {
                        detail.status = "4"
                        val fragment = fragmentList[0] as FragmentCard

                        var cardInfo = fragment.getCardJsonData()
                        var contentInfo = fragment.getContentJsonData()
                        //内容不能为空
                        val titleInfo  = Gson().fromJson(contentInfo,TitleInfo::class.java)
                        // Flag "1" means the title is shown, so its text must not be empty; the
                        // step stops here without saving.
                        if (titleInfo.flag == "1" && titleInfo.content.isNullOrEmpty()){
                            ToastUtils.show(context,"请填写内容标题")
                            return@setOnClickListener
                        }
                        detail.title = contentInfo
                        detail.plate = cardInfo
                        detail.captionsStyle = findCurrentStyle()
                    }else if (currentIndex == 1){
                        detail.status = "5"
                        detail.captionsStyle = findCurrentStyle()
                        detail.title = (fragmentList[0] as FragmentCard).getContentJsonData()
                    }else if (currentIndex == 2){
                        // Step 2 gives every edited subtitle the "字幕" item of the selected style
                        // as normalStyle, or null when the style or item is missing.
                        val fragment = fragmentList[2] as FragmentCardPreview
                        val subTitleList = fragment.mAdapter!!.items
                        subTitleList.forEach {

                            it.normalStyle = styles?.find { style ->

                                style.id == selectStyleId
                            }?.contentList?.find {caption->
                                caption.desc == "字幕"
                            }
                        }

                        // Serialized after normalStyle has been assigned above, so the saved
                        // captions carry the style.
                        detail.afterCaptions = Gson().toJson(fragment.mAdapter!!.items)

                        detail.captionsStyle = findCurrentStyle()
                        detail.status = "6"
                    }

                    // Status "5" uses the activity's loading view and the other steps use
                    // LoadingUtils; both callbacks hide both views.
                    if (detail.status == "5"){
                        (activity as VideoCreateEditActivity).showLoading()
                    }else{
                        LoadingUtils.showLoading(context!!)
                    }

                    // What was saved is copied to the shared task detail only after the server
                    // accepts it. Only then does the page advance.
                    VideoCreateNetHelper.save(detail, { _ ->
                        LoadingUtils.hideLoading()
                        (activity as VideoCreateEditActivity).hideLoading()
                        (activity as VideoCreateEditActivity).mTaskDetail?.let { shared ->
                            shared.status = detail.status
                            // ifEmpty keeps the shared value for any field this step left empty,
                            // so an earlier step's data is not wiped.
                            shared.title = detail.title.ifEmpty { shared.title }
                            shared.plate = detail.plate.ifEmpty { shared.plate }
                            shared.titleStyle = detail.titleStyle.ifEmpty { shared.titleStyle }
                            shared.captionsStyle = detail.captionsStyle.ifEmpty { shared.captionsStyle }
                            shared.afterCaptions = detail.afterCaptions.ifEmpty { shared.afterCaptions }
                        }
                        gotoNextPage()
                    }, { message ->
                        LoadingUtils.hideLoading()
                        (activity as VideoCreateEditActivity).hideLoading()
                        ToastUtils.show(context, message)
                    })

                }
            }

        }

        // Registered before the adapter is set. On page 0 the subtitle image is removed; on later
        // pages the subtitle preview is rendered again, seeded from the first saved subtitle when
        // no segments exist yet.
        binding.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0){
                    val subtitleView = binding.rlContainer.children.find { it.tag?.toString() == "字幕" }

                    if (subtitleView != null) {
                        binding.rlContainer.removeView(subtitleView)
                    }
                    return
                }

                if (currHightList != null){
                    onSelectHightStyle(currHightList!!,currHighLightStyle)
                }else{
                    onSelectHightStyle(getHighLigntInfoList(currSubtitle?.get(0)!!),currHighLightStyle)
                }
            }
        })


        var topCard = TopTabInfo("标题与名牌", -1, -1, true, true)
        var topStyle = TopTabInfo("内容样式", -1, -1, false, true)
        var topPreview = TopTabInfo("预览", -1, -1, false, false)

        binding.topCard.initTopView(topCard)
        binding.topStyle.initTopView(topStyle)
        binding.topPreview.initTopView(topPreview)

        // Order must be card, style, preview to match the page indices used by
        // setTopSelectByIndex.
        listTopView.add(binding.topCard)
        listTopView.add(binding.topStyle)
        listTopView.add(binding.topPreview)

        // Starts the load chain getStyleList, then getHighLightStyleList, then initViewPager.
        getStyleList()

    }

    /**
     * After an error screen, reload restarts the whole chain from the style list.
     */
    override fun onClickReload() {
        super.onClickReload()
        getStyleList()
    }


    /**
     * Pages 0 and 1 advance within this pager; after the preview page, control passes to the
     * activity's page 2.
     */
    fun gotoNextPage() {

        if (currentIndex < 2) {
            currentIndex++
            binding.mViewPager.setCurrentItem(currentIndex)

        } else {
            (activity as VideoCreateEditActivity).goToPage(2)
        }
    }

    /**
     * Takes the "高亮" and "字幕" items of the selected style and sets their y to currCaptionY, which
     * changes the shared items held in styles. It returns them as JSON, or the Gson text "null"
     * when the style is not found.
     */
    fun findCurrentStyle(): String {
        val itemList = styles?.find {
            it.id == selectStyleId
        }?.contentList?.filter {
            it.desc == "高亮" || it.desc == "字幕"
        }?.onEach {
            it.y = currCaptionY
        }

        return Gson().toJson(itemList)
    }

    fun getStyleList() {
        VideoCreateNetHelper.getContentStyleList({ s ->
            var gson = GsonBuilder().registerTypeAdapter(String::class.java, CustomeGsonAdapter())
                .create()
            val json = gson.fromJson(s, JsonObject::class.java)
            // Without a "data" key, styles keeps its previous value, but the chain still continues
            // to the highlight list.
            if (json.has("data")) {
                val dataListJson = json.getAsJsonArray("data").toString()
                val beans: List<MyCaptionResource> =
                    gson.fromJson(dataListJson, object : TypeToken<List<MyCaptionResource>>() {}.type)
                beans.forEach {
                    // Each backslash is doubled before content is parsed as JSON, so a backslash
                    // sequence in the text is read as literal characters instead of a JSON escape.
                    it.content = it.content.replace("\\","\\\\")
                    it.contentList = gson.fromJson(it.content, object : TypeToken<List<MyCaptionResource.Item>>() {}.type)
                }
                styles = beans
            }
            // Called only after styles is assigned, because the next step reads styles to pick
            // selectStyleId and default positions.
            getHighLightStyleList()
        }, { message ->
            loadSir.showCallback(ErrorCallback::class.java)
        })
    }

    fun getHighLightStyleList() {
        VideoCreateNetHelper.getHighlightStyleList({ list ->
            loadSir.showSuccess()
            var gson = GsonBuilder().registerTypeAdapter(String::class.java, CustomeGsonAdapter())
                .create()
            higglightStyles = list
            // Reading video metadata runs off the main thread; the post back to rlContainer runs
            // on the UI thread after layout, when the container height is known.
            ThreadUtils.runOnSubThread {

                val path = (activity as VideoCreateEditActivity).mTaskDetail?.filePath
                videoInfo = AliyunUtils.getVideoDuration(path ?: "")
                val picWidth = videoInfo?.mWidth ?: 0
                val picHeight = videoInfo?.mHeight ?: 0
                binding.rlContainer.post {


                    // Fits the container to the video's aspect ratio. Example: height 800 with a
                    // 1080×1920 video gives width 450; if that reached the screen width, width
                    // would become the screen width and height would be derived from it.
                    if (picWidth > 0) {
                        val params = binding.rlContainer.layoutParams
                        params.width = binding.rlContainer.height * picWidth / picHeight
                        if (params.width >= ScreenUtils.getWidth(context)){
                            params.width = ScreenUtils.getWidth(context)
                            params.height = picHeight * params.width / picWidth
                        }
                        mScale = params.width * 1.0f / picWidth
                        Log.e(TAG, "getHighLightStyleList: mScale" + mScale)
                        binding.rlContainer.layoutParams = params
                    }

                    (activity as VideoCreateEditActivity).mTaskDetail?.let {taskDetail->
                        if (!taskDetail.title.isNullOrEmpty()){
                            currContent = TitleInfo()
                            var json = gson.fromJson(taskDetail.title,JsonObject::class.java)
                            val flag: String = if (json.has("flag")) {
                                json.getAsJsonPrimitive("flag").getAsString()
                            } else {
                                "1"
                            }
                            if (json.has("styleId")){
                                selectStyleId = json.getAsJsonPrimitive("styleId").getAsString()
                            }
                            currContent?.flag = flag
                            currContent?.content = if (json.has("content")) {
                                json.getAsJsonPrimitive("content").getAsString()
                            } else if (json.has("title")) {
                                json.getAsJsonPrimitive("title").getAsString()
                            } else {
                                ""
                            }
                        }

                        // With no saved styleId, the first style is used, or an empty id when
                        // styles is null.
                        if (selectStyleId.isEmpty()){
                            selectStyleId = styles?.get(0)?.id ?: ""
                        }


                        // A saved plate fills each field or leaves it empty; with no saved plate,
                        // a new CardInfo with flag "1" is used.
                        if (!taskDetail.plate.isNullOrEmpty()){
                            currCardInfo = CardInfo()
                            var json = gson.fromJson(taskDetail.plate,JsonObject::class.java)
                            val flag: String = if (json.has("flag")) {
                                json.getAsJsonPrimitive("flag").getAsString()
                            } else {
                                "1"
                            }
                            currCardInfo?.flag = flag
                            currCardInfo?.name = if (json.has("name")) {
                                json.getAsJsonPrimitive("name").getAsString()
                            } else {
                                ""
                            }
                            currCardInfo?.infoOne = if (json.has("infoOne")) {
                                json.getAsJsonPrimitive("infoOne").getAsString()
                            } else {
                                ""
                            }
                            currCardInfo?.infoTwo = if (json.has("infoTwo")) {
                                json.getAsJsonPrimitive("infoTwo").getAsString()
                            } else {
                                ""
                            }
                            currCardInfo?.infoThree = if (json.has("infoThree")) {
                                json.getAsJsonPrimitive("infoThree").getAsString()
                            } else {
                                ""
                            }
                        }else{
                            currCardInfo = CardInfo()
                            currCardInfo?.flag = "1"
                        }

                        // A saved titleStyle is reused as is, with its dragged positions, and
                        // previewed when the title or the plate is shown.
                        if (!taskDetail.titleStyle.isNullOrEmpty()){
                            currStyleList = Gson().fromJson(taskDetail.titleStyle, object : TypeToken<List<MyCaptionResource.Item>>() {}.type)
                            if (currContent?.flag == "1" || currCardInfo?.flag == "1"){
                                isRequestTitleImage = true
                                captionCall = VideoCreateNetHelper.getPreviewUrl(taskDetail.titleStyle,
                                    { picList ->
                                        if (!isRequestCaptionImage)
                                            binding.loading.visibility = View.GONE
                                        isRequestTitleImage = false
                                        drawImageView(picList)
                                    },
                                    { message ->
                                        if (!isRequestCaptionImage)
                                            binding.loading.visibility = View.GONE
                                        isRequestTitleImage = false
                                        ToastUtils.show(context, message)
                                    }
                                )
                            }
                        }else{
                            // With no saved title style, only the selected style's "标题" items are
                            // used, filled with the restored title text, and they are previewed
                            // only when the title flag is "1".
                            val list = styles?.find {
                                it.id == selectStyleId
                            }?.contentList?.filter {
                                it.desc == "标题"
                            }
                            currStyleList = list

                            currStyleList?.forEach {
                                it.content = currContent?.content
                            }

                            if (currContent?.flag == "1"){
                                isRequestTitleImage = true
                                captionCall = VideoCreateNetHelper.getPreviewUrl(Gson().toJson(currStyleList),
                                    { picList ->
                                        if (!isRequestCaptionImage)
                                            binding.loading.visibility = View.GONE
                                        isRequestTitleImage = false
                                        drawImageView(picList)
                                    },
                                    { message ->
                                        if (!isRequestCaptionImage)
                                            binding.loading.visibility = View.GONE
                                        isRequestTitleImage = false
                                        ToastUtils.show(context, message)
                                    }
                                )
                            }

                        }



                        //字幕y
                        if (!StringUtils.isEmpty(taskDetail.captionsStyle)){
                            var list: MutableList<MyCaptionResource.Item> =
                                Gson().fromJson(taskDetail.captionsStyle, object : TypeToken<List<MyCaptionResource.Item>>() {}.type)

                            currCaptionY = list?.get(0)?.y!!
                            Log.e(TAG, "getHighLightStyleList: setY:" + currCaptionY)
                        }else{
                            val captionJson = styles?.find {
                                it.id == selectStyleId
                            }?.contentList?.find { caption->
                                caption.desc == "字幕"
                            }

                            currCaptionY = captionJson?.y ?: 0f
                        }



                        // Saved edited subtitles, used by the pager callback to build the first
                        // highlight segments.
                        currSubtitle = gson.fromJson(taskDetail.afterCaptions, object : TypeToken<List<Subtitle>>() {}.type)
                        Log.e(TAG, "getHighLightStyleList: "+ taskDetail.afterCaptions)


                    }
                    GlideApp.with(this).load((activity as VideoCreateEditActivity).mTaskDetail?.coverTitleInfo?.originalPicUrl).into(binding.iv)
                    // The pager is built last, after all restored state above has been set.
                    initViewPager()

                }
            }

        }, { message ->
            loadSir.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Builds the three pages, keeps all of them alive (a limit of 2 covers all three pages from
     * any position) and turns off swiping so only the buttons change pages.
     */
    private fun initViewPager() {
        fragmentList.add(FragmentCard.newInstance("标题与名牌"))
        fragmentList.add(FragmentCardStyle.newInstance("内容样式"))

        fragmentList.add(FragmentCardPreview.newInstance("预览"))
        var pagerAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragmentList.size

            override fun createFragment(position: Int): Fragment = fragmentList[position]
        }
        binding.mViewPager.adapter = pagerAdapter
        binding.mViewPager.offscreenPageLimit = 2
        binding.mViewPager.isUserInputEnabled = false
        // Keeps currentIndex and the tab headers in step with the shown page.
        binding.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                setTopSelectByIndex(position)
            }
        })

        (activity as VideoCreateEditActivity).mTaskDetail?.let {

            // Resumes from the saved status: "3" opens page 0, "4" opens page 1 and "5" opens page
            // 2; any other status stays on page 0.
            if (it.status == "3") {
                binding.mViewPager.setCurrentItem(0)
            }else if (it.status == "4"){
                binding.mViewPager.setCurrentItem(1)
            }else if (it.status == "5"){
                binding.mViewPager.setCurrentItem(2)
            }
        }


    }

    /**
     * Marks every tab up to the index as selected and shows the indicator only on the current one;
     * for index 1, tabs 0 and 1 are selected and only tab 1 has the indicator.
     */
    private fun setTopSelectByIndex(index: Int) {
        listTopView.forEachIndexed { position, customTopSelectText ->
            customTopSelectText.setSelect(position <= index)
            customTopSelectText.setIndicatorVisiable(position == index)
        }
    }

    /**
     * Only logs the name passed to newInstance.
     */
    override fun onLazyLoad() {
        Log.d("FragmentCopyWriting", "onViewCreated: " + name)
    }

    /**
     * Keeps the current style and re-renders the title preview with the new card and title text.
     */
    fun onInfoChange(cardInfo: CardInfo?, titleInfo: TitleInfo) {
        onSelectStyle(selectStyleId, cardInfo, titleInfo)
    }

    /**
     * Stores the card and title info, fills the chosen style's items through replaceStyleInfo and
     * requests a new title preview. Any earlier title request is cancelled first. selectStyleId
     * itself is not changed here.
     */
    fun onSelectStyle(styleId: String, cardInfo: CardInfo?, titleInfo: TitleInfo?) {
        binding.loading.visibility = View.VISIBLE
        currCardInfo = cardInfo
        currContent = titleInfo
        var currStyle = styles?.find {
            it.id == styleId
        }

        if (currStyle != null) {
            currStyleList = replaceStyleInfo(currStyle.contentList, cardInfo, titleInfo)

            captionCall?.cancel()
            isRequestTitleImage = true
            captionCall = VideoCreateNetHelper.getPreviewUrl(Gson().toJson(currStyleList), { picUrl ->
                if (!isRequestCaptionImage)
                    binding.loading.visibility = View.GONE
                isRequestTitleImage = false
                drawImageView(picUrl)
            }, { message ->
                if (!isRequestCaptionImage)
                    binding.loading.visibility = View.GONE
                isRequestTitleImage = false
                ToastUtils.show(context, message)
            })
        }
    }

    /**
     * Re-renders the title preview for id, resets currCaptionY to the default of the "字幕" item of
     * the style named by selectStyleId, and redraws the subtitle with the current segments.
     */
    fun changeStyle(id: String) {
        onSelectStyle(id, currCardInfo, currContent)
        currCaptionY = styles?.find {
            it.id == selectStyleId
        }?.contentList?.find { caption->
            caption.desc == "字幕"
        }?.y ?: 0f
        onSelectHightStyle(currHightList!!, currHighLightStyle)
    }


    /**
     * Builds one JSON object per segment. A keyword segment uses the given style, else the
     * selected style's "高亮" item, else its "字幕" item; a plain segment uses the "字幕" item and is
     * skipped when that item is missing. Each item's content is overwritten just before it is
     * serialized, so every array entry keeps its own text.
     */
    fun onSelectHightStyle(list: List<HighLightInfo>, style: MyCaptionResource.Item?) {
        Log.e(TAG, "onSelectHightStyle: capy:" + currCaptionY)
        currHighLightStyle = style
        binding.loading.visibility = View.VISIBLE
        var styleItem = styles?.find {
            it.id == selectStyleId
        }?.contentList?.find {
            it.desc == "字幕"
        }

        var highLightItem = styles?.find {
            it.id == selectStyleId
        }?.contentList?.find {
            it.desc == "高亮"
        }


        var jsonArray = JsonArray()
        val gson =
            GsonBuilder().registerTypeAdapter(String::class.java, CustomeGsonAdapter()).create()
        // Example: segments "Hello " (plain) and "world" (keyword), with a null style, give the
        // "字幕" item with "Hello " followed by the "高亮" item with "world".
        list.forEach {
            if (it.keyword) {
                if (style != null) {
                    style.content = it.text
                    jsonArray.add(gson.fromJson(gson.toJson(style), JsonObject::class.java))
                    return@forEach
                }
                if (highLightItem != null) {
                    highLightItem.content = it.text
                    jsonArray.add(gson.fromJson(gson.toJson(highLightItem), JsonObject::class.java))
                    return@forEach

                }

                styleItem?.content = it.text
                jsonArray.add(gson.fromJson(gson.toJson(styleItem), JsonObject::class.java))
            } else {
                styleItem?.content = it.text
                styleItem?.let { item ->
                    jsonArray.add(
                        gson.fromJson(
                            gson.toJson(item),
                            JsonObject::class.java
                        )
                    )
                }
            }
        }
        currHightList = list

        binding.loading.visibility = View.VISIBLE
        // Any earlier subtitle request is cancelled so that only the newest segments are rendered.
        subTitleCall?.cancel()

        isRequestCaptionImage = true
        subTitleCall = VideoCreateNetHelper.getSubtitlePreviewUrl(
            gson.toJson(jsonArray),
            { picInfo ->
                if (!isRequestTitleImage)
                    binding.loading.visibility = View.GONE
                isRequestCaptionImage = false
                picInfo?.let { drawSubtitle(it) }
            },
            { message ->
                binding.loading.visibility = View.GONE

                if (!isRequestTitleImage)
                    binding.loading.visibility = View.GONE
                isRequestCaptionImage = false
                ToastUtils.show(context, message)
            })
    }


    /**
     * Replaces the title and nameplate images with one ImageView per returned picture. Each image
     * is scaled by mScale, placed by its fractional x and y, and can be dragged vertically inside
     * the container.
     */
    fun drawImageView(list: List<PicInfo>?) {
        // Only tagged views other than the subtitle are removed; untagged children are kept.
        if (binding.rlContainer.childCount > 1) {
            //移除老的view
            val imgViewList = binding.rlContainer.children.filter { it.tag != null && it.tag.toString() != "字幕" }.toList()
            for (item in imgViewList) {
                binding.rlContainer.removeView(item)
            }
        }
        list?.forEach {
            var imageView = ImageView(context)

            imageView.setImageBitmap(ImageUtils.getBitmapFromBase64(it.base64Image))
            imageView.tag = it.desc
            // Drags move only topMargin. The parent scroll view is told not to intercept while a
            // finger is down, and the position is saved on release.
            imageView.setOnTouchListener { v, event ->
                val layoutParams = v.layoutParams as LayoutParams
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.scroll.requestDisallowInterceptTouchEvent(true)
                        initialX = layoutParams.leftMargin.toFloat()
                        initialY = layoutParams.topMargin.toFloat()
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - initialTouchX
                        val dy = event.rawY - initialTouchY
                        val newTop = (initialY + dy).toInt()
                        // 更新 View 的坐标
                        if (newTop <= 0) {
                            layoutParams.topMargin = 0
                        } else {
                            // Clamps the top so the image stays inside the container; for example,
                            // container 800, image 100 and newTop 750 give 700.
                            if (newTop > binding.rlContainer.height - v.height) {
                                layoutParams.topMargin = binding.rlContainer.height - v.height
                            } else {
                                layoutParams.topMargin = newTop
                            }
                        }
                        v.layoutParams = layoutParams
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        // 解除父 View 滑动拦截
                        binding.scroll.requestDisallowInterceptTouchEvent(false)
                        // 保存移动后的坐标
                        changeStyleDataAfterMove(
                            v.tag.toString(),
                            layoutParams.topMargin
                        )
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        // 解除父 View 滑动拦截
                        binding.scroll.requestDisallowInterceptTouchEvent(false)
                        true
                    }

                    else -> true
                }
            }

            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A saved or dragged y for the same desc overrides the y returned by the server, so
            // positions survive re-renders.
            val style = currStyleList?.find { style ->
                style.desc == it.desc
            }

            if (style != null) {
                it.y = style.y
            }

            layoutParams.width = (it.width * mScale).toInt()
            layoutParams.height = (it.height * mScale).toInt()

            // An x of exactly 0 centers the image horizontally; otherwise x is a fraction of the
            // container width.
            if (it.x == 0f) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

            } else {
                layoutParams.marginStart = (it.x * binding.rlContainer.width).toInt()
            }
            // Example: y 0.25 in an 800-pixel container gives a top margin of 200.
            layoutParams.topMargin = (it.y * binding.rlContainer.height).toInt()
            binding.rlContainer.addView(imageView, layoutParams)
            Log.e(
                TAG,
                "drawImageView: widht===" + it.width + ",height===" + it.height + ",scale===" + mScale + ",x===" + it.x + ",y====" + it.y
            )

        }
    }

    /**
     * Replaces the single subtitle image, tagged "字幕", always centered horizontally and placed at
     * currCaptionY. Dragging it updates currCaptionY, which findCurrentStyle saves.
     */
    fun drawSubtitle(data: PicInfo) {
        //移除老的字幕
        val subtitleView = binding.rlContainer.children.find { it.tag?.toString() == "字幕" }
        if (subtitleView != null) {
            binding.rlContainer.removeView(subtitleView)
        }
        var imageView = ImageView(context)
        imageView.setOnTouchListener { v, event ->
            val layoutParams = v.layoutParams as LayoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.scroll.requestDisallowInterceptTouchEvent(true)
                    initialX = layoutParams.leftMargin.toFloat()
                    initialY = layoutParams.topMargin.toFloat()
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - initialTouchX
                    val dy = event.rawY - initialTouchY
                    val newTop = (initialY + dy).toInt()
                    // 更新 View 的坐标
                    if (newTop <= 0) {
                        layoutParams.topMargin = 0
                    } else {
                        if (newTop > binding.rlContainer.height - v.height) {
                            layoutParams.topMargin = binding.rlContainer.height - v.height
                        } else {
                            layoutParams.topMargin = newTop
                        }
                    }
                    v.layoutParams = layoutParams
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // 解除父 View 滑动拦截
                    binding.scroll.requestDisallowInterceptTouchEvent(false)
                    // desc is passed through, but only the vertical fraction is stored.
                    changeCaptionyAfterMove(
                        v.tag.toString(),
                        layoutParams.topMargin
                    )
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // 解除父 View 滑动拦截
                    binding.scroll.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> true
            }
        }

        imageView.tag = "字幕"
        imageView.setImageBitmap(ImageUtils.getBitmapFromBase64(data.base64Image))

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = (data.width * mScale).toInt()
        layoutParams.height = (data.height * mScale).toInt()

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

        //字幕不能超出底部  表面以表面左上角渲染
        val topMargin = (currCaptionY * binding.rlContainer.height).toInt()

        // Example: currCaptionY 0.9, container 800 and image height 120 give 720, which is clamped
        // to 680 so the image's bottom stays inside.
        layoutParams.topMargin = if (topMargin > (binding.rlContainer.height - layoutParams.height)) {
            binding.rlContainer.height - layoutParams.height
        } else {
            topMargin
        }
        binding.rlContainer.addView(imageView, layoutParams)
        Log.e(TAG, "drawSubtitle:y====" + currCaptionY)
    }


    /**
     * Converts a pixel top back to a fraction and stores it on the first currStyleList item with
     * that desc, for example 200 / 800 = 0.25. Nothing is stored when no item matches.
     */
    fun changeStyleDataAfterMove(desc: String, y: Int) {
        currStyleList?.find {
            it.desc == desc
        }?.y = y * 1.0f / binding.rlContainer.height
    }

    /**
     * Stores the subtitle top as a fraction of the container height; desc is not used.
     */
    fun changeCaptionyAfterMove(desc: String, y: Int) {
        currCaptionY = y * 1.0f / binding.rlContainer.height
    }


    /**
     * Keeps only nameplate items while the card flag is "1" and "标题" items while the title flag is
     * "1", writing the matching text into each one. It changes the items inside the style's
     * contentList, drops every other desc, and returns an empty list for a null input.
     */
    fun replaceStyleInfo(
        list: List<MyCaptionResource.Item>?,
        cardInfo: CardInfo?,
        titleInfo: TitleInfo?
    ): List<MyCaptionResource.Item> {
        var result = mutableListOf<MyCaptionResource.Item>()
        list?.forEach {
            if (it.desc == "铭牌人名" && cardInfo != null && cardInfo.flag == "1") {
                it.content = cardInfo.name ?: ""
                result.add(it)
            } else if (it.desc == "介绍1" && cardInfo != null && cardInfo.flag == "1") {
                it.content = cardInfo.infoOne ?: ""
                result.add(it)
            } else if (it.desc == "介绍2" && cardInfo != null && cardInfo.flag == "1") {
                it.content = cardInfo.infoTwo ?: ""
                result.add(it)
            } else if (it.desc == "介绍3" && cardInfo != null && cardInfo.flag == "1") {
                it.content = cardInfo.infoThree ?: ""
                result.add(it)
            } else if (it.desc == "标题" && titleInfo != null && titleInfo.flag == "1") {
                it.content = titleInfo.content
                result.add(it)
            }
        }
        return result
    }


    /**
     * Joins consecutive words with the same highlightFlg into one segment, marked as a keyword
     * when the flag is 1. For example, words a, b, c, d with flags 0, 0, 1, 0 give "ab" (plain),
     * "c" (keyword) and "d" (plain).
     */
    fun getHighLigntInfoList(subtitle: Subtitle): ArrayList<HighLightInfo> {
        var list = ArrayList<HighLightInfo>()
        var preFlag = -1
        var tempInfo: HighLightInfo? = null
        subtitle.words.forEachIndexed { index, word ->
            if (index > 0) {
                if (preFlag == word.highlightFlg) {
                    tempInfo?.text = tempInfo?.text + word.text
                } else {
                    list.add(tempInfo!!)
                    preFlag = word.highlightFlg
                    tempInfo = HighLightInfo()
                    tempInfo?.text = word.text
                    tempInfo?.keyword = word.highlightFlg == 1
                }
            } else {
                preFlag = word.highlightFlg
                tempInfo = HighLightInfo()
                tempInfo?.text = word.text
                tempInfo?.keyword = word.highlightFlg == 1
            }
        }

        // Adds the last open segment; with no words, tempInfo stays null and the list is empty.
        tempInfo?.let {
            list.add(it)
        }

        return list
    }

    override fun onEvent(eventInfo: EventInfo) {
        super.onEvent(eventInfo)
        // Reloads the cover image whenever another screen reports a cover change.
        if (eventInfo.eventCode == EventCode.EVENT_CHANGE_COVER){
            GlideApp.with(this).load((activity as VideoCreateEditActivity).mTaskDetail?.coverTitleInfo?.originalPicUrl).into(binding.iv)
        }
    }

    /**
     * Cancels both preview requests when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        captionCall?.cancel()
        subTitleCall?.cancel()
    }

    companion object {
        /**
         * Stores name under the "name" key that the lazy name field reads.
         */
        fun newInstance(name: String): FragmentCopyWriting {
            val fragment = FragmentCopyWriting()
            val args = Bundle()
            args.putString("name", name)
            fragment.arguments = args
            return fragment
        }
    }
}
