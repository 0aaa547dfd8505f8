/*
 * Hosts a four-step video-creation editor for one task, identified by the "id" intent extra. On
 * create it loads the task detail, downloads the video when no local file exists, then builds a
 * ViewPager2 of cover, copywriting, BGM and picture-in-picture fragments and opens the page that
 * matches the task status. Fragments move between steps through the PageControlListener callbacks:
 * going forward saves the task with a new status, the final step also creates clips and opens
 * another activity, and going back from the first page returns to subtitle editing. The top tabs
 * are highlighted up to the current page, and EventBus events can close the screen.
 */
package com.aliyun.svideo.editor

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.aliyun.aio.avtheme.AVBaseThemeActivity
import com.aliyun.svideo.base.MyApplication
import com.aliyun.svideo.editor.base.BaseFragment
import com.aliyun.svideo.editor.bean.TaskDetail
import com.aliyun.svideo.editor.bean.TopTabInfo
import com.aliyun.svideo.editor.databinding.ActivityVideoCreateEditBinding
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.svideo.editor.fragment.FragmentPictureInPicture
import com.aliyun.svideo.editor.fragment.FragmentSelectBgm
import com.aliyun.svideo.editor.fragment.FragmentSelectCover
import com.aliyun.svideo.editor.utils.AliyunUtils
import com.aliyun.svideo.recorder.utils.DialogUtils
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.aliyun.svideo.editor.utils.downLoadFile
import com.aliyun.svideo.editor.utils.getVideoDownLoadPath
import com.aliyun.svideo.editor.widget.CustomTopSelectText
import com.aliyun.ugsv.common.event.EventBusHelper
import com.aliyun.ugsv.common.event.EventCode
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient
import com.aliyun.ugsv.common.utils.FileUtils
import com.aliyun.ugsv.common.utils.ToastUtil
import com.aliyun.ugsv.common.utils.ToastUtils
import com.bumptech.glide.Glide

import io.dcloud.PandoraEntryActivity
import io.dcloud.share.ShareModule

import okhttp3.Request

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VideoCreateEditActivity : AVBaseThemeActivity(), BaseFragment.PageControlListener {
    /**
     * Mirrors the pager's selected page and is updated only by the page-change callback in
     * initViewPager.
     */
    private var currentIndex: Int = 0

    lateinit var mBinding: ActivityVideoCreateEditBinding
    /**
     * Holds the four top tab views in page order, so a tab's list index equals its ViewPager page
     * index in setTopSelectByIndex.
     */
    private val listTopView = mutableListOf<CustomTopSelectText>()
    /**
     * Filled by initViewPager; the adapter hands out these same instances instead of building new
     * fragments.
     */
    val fragmentList = mutableListOf<Fragment>()
    /**
     * Created lazily by showLoading and reused across calls, because hideLoading only hides it;
     * onDestroy dismisses it.
     */
    private var mLoadingDialog: AlertDialog? = null

    /**
     * Set by getData once the detail arrives. The download path rewrites its filePath, and save
     * and goToPreviousPage rewrite its status before sending it back.
     */
    var mTaskDetail: TaskDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVideoCreateEditBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Registered before getData starts, so an event arriving during the network load can
        // already finish the activity; onDestroy unregisters it.
        EventBusHelper.register(this)

        initView()
        // initView must run first: dataReady later calls initViewPager, whose page callback
        // indexes into listTopView.
        getData()
    }


    private fun getData() {
        LoadingUtils.showLoading(this)
        // A missing "id" extra sends an empty string rather than skipping the request. The first
        // lambda handles success and the second handles failure.
        VideoCreateNetHelper.getInfo(intent.getStringExtra("id") ?: "", {
            mTaskDetail = it

            // A local copy of the file is used directly. Otherwise the file is fetched from
            // fileUrl, and with no URL the screen closes.
            if(FileUtils.isFileExists(mTaskDetail?.filePath)) {
                LoadingUtils.hideLoading()
                dataReady()
            } else {
                val url = mTaskDetail?.fileUrl
                if(TextUtils.isEmpty(url)) {
                    LoadingUtils.hideLoading()
                    ToastUtils.show(this, "视频文件不存在")
                    finish()
                } else {
                    val dirPath = getVideoDownLoadPath(this)
                    // The local file name is the last URL path segment, so "a/b/clip.mp4" becomes
                    // "clip.mp4"; a URL with no "/" is used whole.
                    val fileName = url!!.substringAfterLast("/")
                    downLoadFile(dirPath, url, fileName) {
                        LoadingUtils.hideLoading()
                        // The callback string is either the saved file path or this failure text,
                        // so comparing with the failure text is the only way success is told
                        // apart.
                        if(it != "下载失败") {
                            mTaskDetail?.filePath = it
                            dataReady()
                        } else {
                            ToastUtils.show(this, it)
                            finish()
                        }
                    }
                }
            }
        }, {
            LoadingUtils.hideLoading()
            // On an info failure the activity stays open with no pager adapter, so no step page is
            // shown.
            ToastUtils.show(this, it)
        })
    }

    fun dataReady() {
        // Guards against a null detail, in which case the pager is never built.
        if(mTaskDetail == null) {
            return
        }

        initViewPager()

        // Maps the task status to a starting step. For example, "4" opens the copywriting page
        // (1), "7" opens picture-in-picture (3), and null or any unlisted value opens the cover
        // page (0).
        val index = when(mTaskDetail?.status) {
            "2","3","4","5" -> 1
            "6" -> 2
            "7" -> 3
            else -> 0
        }
        goToPage(index)
    }

    /**
     * Asks the server how much computing power processing this video costs. It runs callback at
     * once when the cost is zero; otherwise it runs it only after the user confirms in a dialog
     * and the balance covers the cost.
     */
    fun getComputingRule(callback: () -> Unit) {
        val token = MyApplication.getInstance().token
        val URL = MyApplication.getInstance().getApiUrl() + "/aix-api/server/computingRule/getComputingRule"

        val jsonObject = JSONObject()
        try {
            // If mTaskDetail is null this throws inside the outer try, which logs the error and
            // hides the loading indicator, so callback never runs.
            val filePath = mTaskDetail!!.filePath
            val videoInfo = AliyunUtils.getVideoDuration(filePath)
            var videoDuration = videoInfo?.getmDuration() ?: 0L
            // Ceiling division by 1000: 1000 gives 1, 1001 gives 2, and a missing or non-positive
            // duration is sent as 0.
            videoDuration = if(videoDuration > 0) {
                (videoDuration + 999) / 1000
            } else {
                0L
            }
            jsonObject.put("length", videoDuration)
            jsonObject.put("type",19)
            LoadingUtils.showLoading(this, "")
            Log.d("http", jsonObject.toString())
            AlivcOkHttpClient.getInstance().postBody(
                URL,
                jsonObject.toString(),
                token,
                object : AlivcOkHttpClient.HttpCallBack {
                    // A request error only removes the loading indicator; callback is not invoked
                    // and no message is shown.
                    override fun onError(request: Request?, e: Exception?) {
                        LoadingUtils.hideLoading()
                    }

                    override fun onSuccess(request: Request?, s: String?) {
                        Log.d("调用返回", s!!)
                        LoadingUtils.hideLoading()
                        try {
                            val jsonObject = JSONObject(s)
                            val dataObject = jsonObject.getJSONObject("data")

                            // A missing "consume" counts as 0, which skips the confirmation dialog
                            // entirely.
                            val consume = dataObject.optDouble("consume", 0.toDouble())
                            if (consume == 0.toDouble()) {
                                callback()
                            } else {
                                val computingPower = dataObject.optDouble("computingPower", 0.toDouble())//剩余算力
                                // Whole numbers are shown without a decimal part, so 5.0 becomes
                                // "5" while 2.5 stays "2.5"; computingPower below is formatted the
                                // same way.
                                val consumeStr: String = if (consume == consume.toInt().toDouble()) {
                                    consume.toInt().toString()
                                } else {
                                    consume.toString()
                                }
                                val computingPowerStr: String = if (computingPower == computingPower.toInt().toDouble()) {
                                    computingPower.toInt().toString()
                                } else {
                                    computingPower.toString()
                                }
                                val message = "当前剩余算力:$computingPowerStr\n需要消耗算力:$consumeStr"
                                com.aliyun.svideo.recorder.utils.DialogUtils.showDialog(
                                    this@VideoCreateEditActivity,
                                    R.layout.dialog_confirm,
                                    //显示文字
                                    message,
                                    { v -> }
                                ) { v ->
                                    if (computingPower - consume > 0) {
                                        callback()
                                    } else {
                                        ToastUtil.showToast(this@VideoCreateEditActivity, "算力不足")
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            LoadingUtils.hideLoading()
        }
    }

    /**
     * Shows the full-screen annotation loading dialog with a dimmed backdrop, building it on the
     * first call only.
     */
    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialog.Builder(this@VideoCreateEditActivity, com.aliyun.svideo.base.R.style.QUDemoFullStyle)
                .setCancelable(false)
                .setView(R.layout.dialog_loading)
                .create()
            mLoadingDialog?.window?.decorView?.setBackgroundColor(Color.parseColor("#aa000000"))
        }
        mLoadingDialog?.show()
        val iv = mLoadingDialog!!.findViewById<ImageView>(R.id.iv_analyse)
        val tv = mLoadingDialog!!.findViewById<TextView>(R.id.tv)
        tv!!.text = "正在智能标注"
        // The GIF is loaded into the same ImageView again on every call, because the dialog is
        // reused rather than rebuilt.
        Glide.with(this@VideoCreateEditActivity)
            .asGif()
            .load(R.drawable.ic_mark)
            .into(iv!!)
    }

    /**
     * hide() keeps the dialog instance so the next showLoading call can show it again.
     */
    fun hideLoading(){
        mLoadingDialog?.hide()
    }

    private fun initView() {
        mBinding.toolbar.getLeftImageView().setOnClickListener {
            onBackPressed()
        }

        // Each tab gets a title, two icon resources and two flags. Only the cover tab reuses one
        // drawable for both icons and starts with its first flag set to true.
        val topCover = TopTabInfo(
            "封面选择",
            R.drawable.ic_create_top_light_cover,
            R.drawable.ic_create_top_light_cover,
            true,
            true
        )

        val topWord = TopTabInfo(
            "文案",
            R.drawable.ic_create_top_light_word,
            R.drawable.ic_create_top_dark_word,
            false,
            true
        )

        val topBgm = TopTabInfo(
            "BGM选择",
            R.drawable.ic_create_top_light_bgm,
            R.drawable.ic_create_top_dark_bgm,
            false,
            true
        )
        val topPic = TopTabInfo(
            "画中画",
            R.drawable.ic_create_top_light_pic,
            R.drawable.ic_create_top_dark_pic,
            false,
            false
        )

        mBinding.topCover.initTopView(topCover)
        mBinding.topWord.initTopView(topWord)
        mBinding.topBgm.initTopView(topBgm)
        mBinding.topPic.initTopView(topPic)

        listTopView.add(mBinding.topCover)
        listTopView.add(mBinding.topWord)
        listTopView.add(mBinding.topBgm)
        listTopView.add(mBinding.topPic)
    }

    /**
     * Builds the four fragments in the same order as listTopView, so page n matches tab n.
     */
    private fun initViewPager() {

        fragmentList.add(FragmentSelectCover.newInstance("封面选择"))
        fragmentList.add(FragmentCopyWriting.newInstance("文案"))
        fragmentList.add(FragmentSelectBgm.newInstance("BGM选择"))
        fragmentList.add(FragmentPictureInPicture.newInstance("画中画"))

        val mAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        //android Adapter初始化
        mBinding.mViewPager.adapter = mAdapter
        // With four pages, a limit of 3 keeps every other page within range of any current page,
        // so all fragments stay alive and keep their state.
        mBinding.mViewPager.offscreenPageLimit = 3
        // Swiping is off; pages change only through goToPage, save and goToPreviousPage.
        mBinding.mViewPager.isUserInputEnabled = false

        mBinding.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                setTopSelectByIndex(position)
            }
        })
    }

    /**
     * From any page after the first it steps back one page. From the first page it saves the task
     * with status "1" and, once the save succeeds, opens subtitle editing for the same id and
     * closes this screen.
     */
    override fun goToPreviousPage() {
        val index = mBinding.mViewPager.currentItem - 1
        if(index >= 0) {
            mBinding.mViewPager.setCurrentItem(index, false)
        } else {
            mTaskDetail?.status = "1"
            // If the save fails, a toast appears and the user stays on the first page.
            VideoCreateNetHelper.save(mTaskDetail!!, {
                val intent = Intent(this, VideoSubtitleEditActivity::class.java)
                intent.putExtra("id", mTaskDetail?.id)
                startActivity(intent)
                finish()
            }, {
                ToastUtils.show(this, it)
            })
        }
    }

    /**
     * Called by fragments to move forward; all the work is in save.
     */
    override fun goToNextPage(status: String, needUpdate: Boolean, needFinish: Boolean,onError: (String) -> Unit) {
        save(status, needUpdate, needFinish,onError)
    }

    fun goToPage(index: Int) {
        mBinding.mViewPager.setCurrentItem(index, false)
    }

    /**
     * Marks every tab up to and including the current one. For example, index 2 selects cover,
     * copywriting and BGM but not picture-in-picture.
     */
    private fun setTopSelectByIndex(index: Int) {
        listTopView.forEachIndexed { tabIndex, topView ->
            topView.setSelect(tabIndex <= index)
        }
    }

    /**
     * With needUpdate false it only advances a page. Otherwise it saves the task with the new
     * status, then either creates clips and leaves (needFinish) or advances. The index check keeps
     * the pager on the last page instead of going past it.
     */
    private fun save(status: String, needUpdate: Boolean, needFinish: Boolean, onError:(String) -> Unit = {}) {
        if(needUpdate) {
            // With no detail loaded it returns silently, without showing loading or calling
            // onError.
            mTaskDetail?:return
            mTaskDetail!!.status = status
            LoadingUtils.showLoading(this)
            VideoCreateNetHelper.save(mTaskDetail!!, {
                if(needFinish) {
                    // This runs only after the save succeeds, so clips are created from the
                    // updated status.
                    VideoCreateNetHelper.createVideoClips(mTaskDetail!!.id, {
                        LoadingUtils.hideLoading()
                        val time = System.currentTimeMillis()
                        // The same timestamp goes to ShareModule and to the "evrarexTime" extra.
                        // Only the last value put under a key is kept, so the extra matches the
                        // module.
                        ShareModule.evrarexTime = time
                        // Hands off to the works page with the path and timestamp as extras, then
                        // closes this editor.
                        val intent = Intent(this, PandoraEntryActivity::class.java)
                        intent.putExtra("evrarexTime", System.currentTimeMillis())
                        intent.putExtra("evrarexTime", time)
                        intent.putExtra("evrarexPath", "works/index")
                        startActivity(intent)
                        finish()
                    }, {
                        // A clip-creation failure shows a toast but does not call onError; only a
                        // save failure reports back to the fragment.
                        LoadingUtils.hideLoading()
                        ToastUtils.show(this, it)
                    })
                }else {
                    LoadingUtils.hideLoading()
                    val index = mBinding.mViewPager.currentItem + 1
                    if(index < mBinding.mViewPager.adapter?.itemCount ?: 0) {
                        mBinding.mViewPager.setCurrentItem(index, false)
                    }
                }
            }, {
                LoadingUtils.hideLoading()
                // onError runs before the toast, so the calling fragment learns about the failure
                // while the message is shown.
                onError(it)
                ToastUtils.show(this, it)
            })
        } else {
            val index = mBinding.mViewPager.currentItem + 1
            if(index < mBinding.mViewPager.adapter?.itemCount ?: 0) {
                mBinding.mViewPager.setCurrentItem(index, false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventInfo: EventInfo) {
        when (eventInfo.eventCode) {
            // Both a data change and a token error close the editor; all other event codes are
            // ignored.
            EventCode.EVENT_DATA_CHANGE -> finish()
            EventCode.EVENT_TOKEN_ERROR -> finish()
            else -> {}
        }

    }

    /**
     * Back, whether from the system or the toolbar arrow, asks for confirmation first, and the
     * screen closes only on the confirm button.
     */
    override fun onBackPressed() {
        DialogUtils.showDialog(
            this,
            R.layout.dialog_edit_video_back_confirm,
            R.id.iv_cancel,
            R.id.iv_confirm,
            {},
            {  finish() }
        )
    }

    override fun onDestroy() {
        // Releases the loading indicator, the dialog and in-flight requests before
        // super.onDestroy, so late network callbacks are cancelled instead of touching a finished
        // activity.
        LoadingUtils.release()
        mLoadingDialog?.dismiss()
        VideoCreateNetHelper.cancelAllRequests()
        super.onDestroy()
        EventBusHelper.unregister(this)
    }


}
