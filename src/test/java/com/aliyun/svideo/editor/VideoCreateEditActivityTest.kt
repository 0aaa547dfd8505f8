/*
 * Drives VideoCreateEditActivity under Robolectric against the HTTP server that TestServer starts,
 * opening a draft with the intent TestServer.startEdit builds. The helpers move the main looper's
 * clock while polling (until), keep taps a second apart (tap), and read the saved draft back from
 * the server (draft). Each test can therefore check both the screens and what reached the server.
 * Editor pages are reached through fragmentList: index 0 is the cover step and 1 is
 * FragmentCopyWriting, whose own fragmentList holds FragmentCard, FragmentCardStyle and
 * FragmentCardPreview in that order. Every controller that open builds is kept in opened, so stop
 * can destroy it before the server goes.
 */
package com.aliyun.svideo.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import aixserver.AixApiServer
import aixserver.TestServer
import com.aliyun.svideo.editor.adapter.WordAdapter
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.bean.CoverTitleInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.bean.TitleInfo
import com.aliyun.svideo.editor.fragment.FragmentCopyWriting
import com.aliyun.svideo.editor.fragment.FragmentSelectCover
import com.aliyun.svideo.editor.fragment.card.FragmentCard
import com.aliyun.svideo.editor.fragment.card.FragmentCardPreview
import com.aliyun.svideo.editor.fragment.card.FragmentCardStyle
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.cos.xml.CosXmlService
import io.dcloud.PandoraEntryActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.time.Duration

/**
 * The create editor opened from uni-app (startEdit) on the server stand-in's draft d2, whose video
 * is on the server only, and its cover and copywriting steps.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCreateEditActivityTest {
    private lateinit var server: AixApiServer
    /**
     * open adds to this in opening order, so opened.last() is the editor most recently built.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun start() {
        server = TestServer.start()
        // A PandoraEntryActivity is set up before any editor. Its controller is not kept, so stop
        // never destroys it.
        Robolectric.buildActivity(PandoraEntryActivity::class.java).setup()
    }

    /** The editors go, so that nothing of theirs runs on into the next test. */
    @After
    fun stop() {
        // runCatching lets one failing destroy pass without skipping the rest or the server's
        // stop.
        opened.forEach { runCatching { it.destroy() } }
        TestServer.stop(server)
    }

    /** Runs the app, its clock moving, until done. */
    private fun until(done: () -> Boolean) = TestServer.await {
        // Each poll advances the main looper by 50 ms, so posted and delayed work runs between
        // checks, and then returns done() to TestServer.await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** A tap, a while after the last one. */
    private fun tap(view: View) {
        // The one-second idle keeps consecutive taps a second apart on the looper's clock. The
        // idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A switch turned by the user's finger. */
    private fun press(switch: CompoundButton) {
        // The switch reads as pressed only while its click is handled, and is released right
        // after.
        switch.isPressed = true
        tap(switch)
        switch.isPressed = false
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A row has no view holder until it is laid out, so the list is scrolled to it first and
        // the looper is run until the holder appears.
        list.scrollToPosition(position)
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The draft is always d2, fetched with an empty JSON body. The tests compare its string fields
     * with what the screens saved.
     */
    private fun draft(): JsonObject = TestServer.post("/aix-api/server/myDraft/getDetail?id=d2", "{}").asJsonObject

    private fun pager(editor: Activity) = editor.findViewById<ViewPager2>(R.id.mViewPager)

    /** startEdit as uni-app calls it, after the draft's fields are set on the server; the create editor it opens. */
    private fun open(id: String = "d2", fields: String = "", token: String = TestServer.TOKEN): VideoCreateEditActivity {
        // fields is spliced into the update body as raw JSON members, so callers pass ready-quoted
        // pairs such as "status":"1". With no fields, no update is sent and the draft keeps what
        // the server holds.
        if (fields.isNotEmpty()) TestServer.post("/aix-api/server/myDraft/update", """{"id":"$id",$fields}""")
        // The startEdit payload always carries status "3", yet the first test lands on page 1 and
        // status "1" lands on page 0, so the step shown follows the draft's status on the server.
        // The controller is recorded before get() returns the activity.
        return Robolectric.buildActivity(VideoCreateEditActivity::class.java, TestServer.startEdit(""""id":"$id","status":"3",""", token).intent).setup().also { opened += it }.get()
    }

    /** The editor on the copywriting sub-page that the draft's status gives, once loaded. */
    private fun copywriting(status: String): FragmentCopyWriting {
        // The tests open with status "2", "4" or "5" to start on the card, style or preview
        // sub-page. The last test shows the sub-page's Next raising the status by one each time.
        val editor = open(fields = """"status":"$status"""")
        until { pager(editor).adapter != null }
        // Index 1 is the copywriting step, which the step titles list second.
        val writing = editor.fragmentList[1] as FragmentCopyWriting
        // The copywriting step counts as loaded only when all three sub-pages exist, one is
        // resumed and the loading dialog is gone. Finding views earlier could read them before
        // they are filled.
        until { writing.fragmentList.size == 3 && writing.fragmentList.any { it.isResumed } && !LoadingUtils.isShowing() }
        return writing
    }

    /** The preview's picture of a layer ("标题", "铭牌人名", "字幕"...). */
    private fun layer(writing: FragmentCopyWriting, desc: String): Bitmap? =
        (writing.requireView().findViewById<View>(R.id.rlContainer).findViewWithTag<ImageView>(desc)?.drawable as? BitmapDrawable)?.bitmap

    @Test
    fun aDraftOpensOnItsStepWithItsVideoFetchedAndLeavingAsksFirst() {
        val editor = open()
        until { pager(editor).adapter != null }
        // filePath names a local file that exists once loading is over.
        assertTrue(File(editor.mTaskDetail!!.filePath).isFile)
        assertFalse(LoadingUtils.isShowing())
        // status "2": the copywriting step, the second of four
        assertEquals(1, pager(editor).currentItem)
        assertEquals(listOf("封面选择", "文案", "BGM选择", "画中画"), listOf(R.id.topCover, R.id.topWord, R.id.topBgm, R.id.topPic)
            .map { editor.findViewById<View>(it).findViewById<TextView>(R.id.tvTopName).text.toString() })

        // Back first opens a confirm dialog: iv_cancel leaves the editor running, and iv_confirm
        // finishes it.
        editor.onBackPressed()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel))
        assertFalse(editor.isFinishing)
        editor.onBackPressed()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm))
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aDraftWithoutVideoOrOneTheServerRefusesClosesTheEditor() {
        // d1 has no video to fetch, so the editor closes with the toast "视频文件不存在" instead of
        // loading.
        val noVideo = open("d1")
        until { noVideo.isFinishing }
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast())
        // no such draft (E10001: EVENT_DATA_CHANGE), a refused token (EVENT_TOKEN_ERROR): closed, the loading gone, the reason shown
        for ((id, token, reason) in listOf(Triple("d9", TestServer.TOKEN, "E10001"), Triple("d2", "expired", "401"))) {
            val editor = open(id, token = token)
            until { editor.isFinishing }
            assertFalse(LoadingUtils.isShowing())
            // contains is used because the toast holds the code within a longer text.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(reason))
        }
    }

    @Test
    fun theCoverStepTakesAFrameOrAPictureATitleInAStyleAndSavesThem() {
        // Status "1" opens on the cover step, page 0.
        val editor = open(fields = """"status":"1"""")
        until { pager(editor).adapter != null }
        assertEquals(0, pager(editor).currentItem)
        val page = (editor.fragmentList[0] as FragmentSelectCover).requireView()
        val cover = page.findViewById<ImageView>(R.id.ivCover)
        val titles = page.findViewById<ViewGroup>(R.id.addCoverView)
        val styles = page.findViewById<RecyclerView>(R.id.mRecycleView)
        val loading = page.findViewById<View>(R.id.loading)
        // the first frame, the title in the first type-1 style over it
        until { cover.drawable != null && titles.childCount == 1 && styles.adapter!!.itemCount == 2 }
        val frame = cover.drawable
        tap(page.findViewById(R.id.btnChangeCover))
        // btnChangeCover sets a different drawable, so identity is compared rather than pixels.
        until { cover.drawable !== frame }
        tap(page.findViewById(R.id.btnUpload))
        // btnUpload starts an image picker for a result. It is answered with a 30x40 PNG written
        // to the cache dir, so a cover 30 wide shows the picked file was used.
        val picker = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals("image/*", picker.type)
        val picture = File(editor.cacheDir, "picked.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertEquals(30, (cover.drawable as BitmapDrawable).bitmap.width)

        // Pressing the switch turns the title off, which disables the field and hides the title
        // layer. The second press turns it back on before the text is changed.
        press(page.findViewById(R.id.viewSwitch))
        assertFalse(page.findViewById<View>(R.id.editTittle).isEnabled)
        assertEquals(View.INVISIBLE, titles.visibility)
        press(page.findViewById(R.id.viewSwitch))
        page.findViewById<TextView>(R.id.editTittle).text = "我的封面"
        // Waiting for the loading view to go keeps the style tap from landing while a render is
        // pending.
        until { loading.visibility == View.GONE }
        tap(row(styles, 1))
        // c2 renders 64 px a character
        until { loading.visibility == View.GONE && ((titles.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap.width == 4 * 64 }
        val title = titles.getChildAt(0)
        // Dragging from y 50 to y 20 inside the title moves it up. The top margin divided by the
        // container height is the fraction the save must send as the style's y.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 50f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5f, 20f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 20f, 0))
        val dragged = (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin.toFloat() / titles.height

        // Next with the storage down: the loading goes and the reason shows; then again
        System.setProperty(CosXmlService.HOST_SETTING, "http://127.0.0.1:9")
        tap(page.findViewById(R.id.btnNextStep))
        until { !LoadingUtils.isShowing() }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("封面上传失败"))
        // storageHost points uploads back at the running server, so this second Next uploads and
        // saves.
        System.setProperty(CosXmlService.HOST_SETTING, server.storageHost())
        tap(page.findViewById(R.id.btnNextStep))
        until { pager(editor).currentItem == 1 && !LoadingUtils.isShowing() }
        val saved = draft()
        // Saving the cover moves the draft to status "3".
        assertEquals("3", saved.get("status").asString)
        val coverTitle = Gson().fromJson(saved.get("coverTitle").asString, CoverTitleInfo::class.java)
        // originalPicUrl is copied from the saved value itself, so only the text "我的封面", the style
        // id c2 and the switch state are really compared.
        assertEquals(CoverTitleInfo("我的封面", "c2", true, coverTitle.originalPicUrl), coverTitle)
        // The y saved in coverStyle's first entry must equal the dragged fraction exactly.
        assertEquals(dragged, JsonParser.parseString(saved.get("coverStyle").asString).asJsonArray[0].asJsonObject.get("y").asFloat)
        // Both uploaded URLs are fetched, and each must return bytes.
        assertTrue(URL(coverTitle.originalPicUrl).readBytes().isNotEmpty() && URL(saved.get("picUrl").asString).readBytes().isNotEmpty())
        // the copywriting step shows the new cover
        val writing = editor.fragmentList[1] as FragmentCopyWriting
        until { writing.requireView().findViewById<ImageView>(R.id.iv).drawable != null }

        // Prev from copywriting, then from the cover: back to the subtitle editor
        until { writing.fragmentList.size == 3 }
        // Prev on the copywriting step only returns to page 0; the editor stays open.
        tap(writing.requireView().findViewById(R.id.btnPreStep))
        assertEquals(0, pager(editor).currentItem)
        // Prev on the cover step sets the draft back to status "1", finishes the editor and starts
        // VideoSubtitleEditActivity with the draft's id.
        tap(page.findViewById(R.id.btnPreStep))
        until { editor.isFinishing }
        assertEquals("1", draft().get("status").asString)
        val subtitles = shadowOf(editor).nextStartedActivity
        assertEquals(VideoSubtitleEditActivity::class.java.name, subtitles.component!!.className)
        assertEquals("d2", subtitles.getStringExtra("id"))
    }

    @Test
    fun aTitleDraggedOrSwitchedOffAfterTheCoverWasSavedIsSavedByTheNextNext() {
        val editor = open(fields = """"status":"1"""")
        until { pager(editor).adapter != null }
        val page = (editor.fragmentList[0] as FragmentSelectCover).requireView()
        val titles = page.findViewById<ViewGroup>(R.id.addCoverView)
        // Each call saves through the cover page's Next, waits for copywriting, goes back with
        // goToPage(0) and returns the draft, so each result shows what that one save stored.
        val next = {
            tap(page.findViewById(R.id.btnNextStep))
            until { pager(editor).currentItem == 1 && !LoadingUtils.isShowing() }
            editor.goToPage(0)
            draft()
        }
        // Reads the y fraction of the first coverStyle entry.
        val y = { saved: JsonObject -> JsonParser.parseString(saved.get("coverStyle").asString).asJsonArray[0].asJsonObject.get("y").asFloat }
        page.findViewById<TextView>(R.id.editTittle).text = "我的封面"
        until { titles.childCount == 1 && page.findViewById<View>(R.id.loading).visibility == View.GONE }
        val first = y(next())

        val title = titles.getChildAt(0)
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 20f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5f, 30f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 30f, 0))
        val dragged = (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin.toFloat() / titles.height
        // The drag must change the position, or the next check could pass on the first save's
        // value.
        assertTrue(dragged != first)
        assertEquals(dragged, y(next()))

        press(page.findViewById(R.id.viewSwitch))
        // Turning the switch off after the cover was already saved is still sent by the next Next,
        // as addCoverTitle false.
        assertFalse(Gson().fromJson(next().get("coverTitle").asString, CoverTitleInfo::class.java).addCoverTitle)
    }

    @Test
    fun titleAndNameplatesReRenderThePreview() {
        val writing = copywriting("2")
        val card = writing.fragmentList[0] as FragmentCard
        val page = card.requireView()
        // switch1 turns the content title on. Three characters at 64 px each make the 192 px wide
        // "标题" layer.
        press(page.findViewById(R.id.switch1))
        page.findViewById<TextView>(R.id.etContent).text = "标题一"
        until { layer(writing, "标题")?.width == 3 * 64 }

        // no nameplate yet: one is added, as the default, after an empty name is refused
        until { page.findViewById<View>(R.id.ivAddCard).visibility == View.VISIBLE }
        // Confirming the add dialog opens a second confirm. Accepting it with an empty name gives
        // the toast and leaves the add dialog open for a name.
        tap(page.findViewById(R.id.ivAddCard))
        val add = (card.childFragmentManager.findFragmentByTag("BusinessCardDialog") as DialogFragment).requireDialog()
        tap(add.findViewById(R.id.iv_confirm))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm))
        assertEquals("人名不能为空", ShadowToast.getTextOfLatestToast())
        add.findViewById<TextView>(R.id.nameEditText).text = "张三"
        tap(add.findViewById(R.id.iv_confirm))
        // tv_check is ticked on the second confirm before accepting. The preview's "铭牌人名" layer is
        // then 2 characters × 48 px = 96 wide, and switch2 must end up checked.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_check))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm))
        until { page.findViewById<TextView>(R.id.tvName).text == "张三" && layer(writing, "铭牌人名")?.width == 2 * 48 }
        assertTrue(page.findViewById<CompoundButton>(R.id.switch2).isChecked)

        // the list (newest first): the other one made default, the first deleted after asking, the other chosen
        TestServer.post("/aix-api/server/apiNameplate/add", """{"name":"李四五","defaultFlg":0}""")
        tap(page.findViewById(R.id.rlMyCard))
        val rows = (card.childFragmentManager.findFragmentByTag("CardListDialogFragment") as DialogFragment).requireDialog()
            .findViewById<RecyclerView>(R.id.rv)
        until { rows.adapter?.itemCount == 2 }
        // ll_default on row 0 makes 李四五 the default. getDefault is polled because the change goes
        // over the network.
        tap(row(rows, 0).findViewById(R.id.ll_default))
        until { TestServer.post("/aix-api/server/apiNameplate/getDefault", "").asJsonObject.get("name").asString == "李四五" }
        // Row 1 is the nameplate added first. It is deleted only after its own confirm dialog.
        tap(row(rows, 1).findViewById(R.id.iv_delete))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_confirm))
        until { rows.adapter?.itemCount == 1 }
        assertEquals(1, TestServer.post("/aix-api/server/apiNameplate/list", "").asJsonArray.size())
        // Tapping the remaining row picks it. The name changes at once, and the layer follows once
        // its render returns at 3 × 48 = 144 px.
        tap(row(rows, 0))
        assertEquals("李四五", page.findViewById<TextView>(R.id.tvName).text.toString())
        until { layer(writing, "铭牌人名")?.width == 3 * 48 }
    }

    @Test
    fun aContentStyleReRendersAndIsRefusedWhilePreviewsLoad() {
        val writing = copywriting("4")
        val styles = (writing.fragmentList[1] as FragmentCardStyle).requireView().findViewById<RecyclerView>(R.id.mRecycleView)
        // Style s1 renders "字幕" at 40 px a character and s2 at 36, as the widths here and after
        // the tap show.
        until { styles.adapter?.itemCount == 2 && layer(writing, "字幕")?.width == 4 * 40 }
        // the server held: the previews of s2 still load when s1 is tapped
        synchronized(server) {
            tap(row(styles, 1))
            tap(row(styles, 0))
        }
        // The second tap is refused with the toast and the selection stays s2. s2's render lands
        // once the monitor is released.
        assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast())
        assertEquals("s2", writing.selectStyleId)
        until { layer(writing, "字幕")?.width == 4 * 36 }
    }

    @Test
    fun theHighlightDialogMarksWordsInAStyleAndThePreviewFollows() {
        val writing = copywriting("5")
        val preview = writing.fragmentList[2] as FragmentCardPreview
        val captions = preview.requireView().findViewById<RecyclerView>(R.id.rv)
        until { captions.adapter?.itemCount == 2 && layer(writing, "字幕")?.width == 4 * 40 }
        // Tapping caption 0 opens its highlight dialog. Rows 2 and 3 of the word list are its
        // third and fourth words.
        tap(row(captions, 0))
        val dialog = (preview.childFragmentManager.findFragmentByTag("HighlightWordDialogFragment") as DialogFragment).requireDialog()
        val words = dialog.findViewById<RecyclerView>(R.id.rv)
        tap(row(words, 2))
        tap(row(words, 3))
        // "none" first, then the type-5 styles
        val highlights = dialog.findViewById<RecyclerView>(R.id.rv2)
        // Three rows: "none" first, then the two type-5 styles.
        assertEquals(3, highlights.adapter!!.itemCount)
        tap(row(highlights, 1))
        tap(dialog.findViewById(R.id.iv_confirm))
        val caption = preview.mAdapter!!.getItem(0)
        // highlightFlg is 1 only for the tapped words. Equal flags form runs, so 你好 and 世界 become
        // two segments, and only the marked one is a keyword. h1 is row 1 of the style list.
        assertEquals(listOf(0, 0, 1, 1), caption.words.map { it.highlightFlg })
        assertEquals(listOf("你好" to false, "世界" to true), caption.highLightInfos.map { it.text to it.keyword })
        assertEquals("h1", caption.getmHighLightStyle()!!.id)
        // the plain run in the style's 字幕 (40 px a character), the marked one in h1 (44)
        until { layer(writing, "字幕")?.width == 2 * 40 + 2 * 44 }
    }

    @Test
    fun aCaptionStyleThatNoLoadedStyleHasIsKeptOnConfirm() {
        // h9 is in no loaded highlight list, and neither word carries a flag yet.
        val captions = """[{"text":"你好","delFlg":"0","words":[{"text":"你"},{"text":"好"}],"mHighLightStyle":{"id":"h9","desc":"高亮","fontSize":50}}]"""
        // JSONObject.quote makes the captions one JSON string literal, because afterCaptions is
        // stored as text.
        val editor = open(fields = """"status":"5","afterCaptions":${JSONObject.quote(captions)}""")
        until { pager(editor).adapter != null }
        val writing = editor.fragmentList[1] as FragmentCopyWriting
        until { writing.fragmentList.size == 3 && writing.fragmentList.any { it.isResumed } && !LoadingUtils.isShowing() }
        val preview = writing.fragmentList[2] as FragmentCardPreview
        val rows = preview.requireView().findViewById<RecyclerView>(R.id.rv)
        until { rows.adapter?.itemCount == 1 }
        tap(row(rows, 0))
        val dialog = (preview.childFragmentManager.findFragmentByTag("HighlightWordDialogFragment") as DialogFragment).requireDialog()
        // Only word 1 is marked and no style row is tapped, so confirm must keep the caption's own
        // h9.
        tap(row(dialog.findViewById(R.id.rv), 1))
        tap(dialog.findViewById(R.id.iv_confirm))
        val caption = preview.mAdapter!!.getItem(0)
        assertEquals("h9", caption.getmHighLightStyle()!!.id)
        assertEquals(listOf("你" to false, "好" to true), caption.highLightInfos.map { it.text to it.keyword })
    }

    @Test
    fun theHighlightDialogIsRebuiltWhenTheEditorIsRecreated() {
        val writing = copywriting("5")
        val captions = (writing.fragmentList[2] as FragmentCardPreview).requireView().findViewById<RecyclerView>(R.id.rv)
        until { captions.adapter?.itemCount == 2 }
        // Opens the highlight dialog for caption 1.
        tap(row(captions, 1))
        // recreate rebuilds the activity from saved state. ViewPager2 tags its fragments "f" plus
        // the item id, so f1 is copywriting and f2 its preview sub-page.
        val editor = opened.last().recreate().get() as VideoCreateEditActivity
        until { pager(editor).adapter != null }
        val preview = editor.supportFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.findFragmentByTag("f2")!!
        val dialog = (preview.childFragmentManager.findFragmentByTag("HighlightWordDialogFragment") as DialogFragment).requireDialog()
        assertTrue(dialog.isShowing)
        // The rebuilt dialog must list caption 1's words, not an empty list.
        assertEquals(listOf("欢", "迎", "使", "用"), (dialog.findViewById<RecyclerView>(R.id.rv).adapter as WordAdapter).items.map { it.text })
    }

    @Test
    fun eachCopywritingSubPageSavesItsPartThenTheBgmStepFollows() {
        val writing = copywriting("2")
        val editor = writing.requireActivity() as VideoCreateEditActivity
        val next = writing.requireView().findViewById<View>(R.id.btnNextStep)
        val subPages = writing.requireView().findViewById<ViewPager2>(R.id.mViewPager)
        val card = (writing.fragmentList[0] as FragmentCard).requireView()
        // With the title switched on but empty, Next is refused with the toast "请填写内容标题".
        press(card.findViewById(R.id.switch1))
        tap(next)
        assertEquals("请填写内容标题", ShadowToast.getTextOfLatestToast())
        card.findViewById<TextView>(R.id.etContent).text = "标题一"
        tap(next)
        until { subPages.currentItem == 1 && !LoadingUtils.isShowing() }
        // The card's Next saves the title and sets status "4". The style's Next sets "5" and the
        // preview's sets "6".
        assertEquals("4", draft().get("status").asString)
        assertEquals("标题一", JsonParser.parseString(draft().get("title").asString).asJsonObject.get("content").asString)

        tap(next)
        val overlay = ShadowDialog.getLatestDialog()
        // The overlay's text is read while it shows. Each wait ends once it is closed on sub-page
        // 2.
        assertEquals("正在智能标注", overlay.findViewById<TextView>(R.id.tv).text.toString())
        until { subPages.currentItem == 2 && !overlay.isShowing }
        assertEquals("5", draft().get("status").asString)
        // Going back to the style sub-page and forward again reuses the same overlay object.
        tap(writing.requireView().findViewById(R.id.btnPreStep))
        assertEquals(1, subPages.currentItem)
        tap(next)
        until { subPages.currentItem == 2 && !overlay.isShowing }

        tap(next)
        until { pager(editor).currentItem == 2 && !LoadingUtils.isShowing() }
        val saved = draft()
        assertEquals("6", saved.get("status").asString)
        // a later step's save of the whole draft keeps what copywriting saved
        editor.goToNextPage("7", true)
        until { pager(editor).currentItem == 3 }
        // Every one of these four fields must equal the copywriting save after the whole draft has
        // been saved at status "7".
        for (field in listOf("title", "plate", "captionsStyle", "afterCaptions")) assertEquals(saved.get(field), draft().get(field))
    }

    @Test
    fun runsOfWordsBecomeSegmentsAndHiddenPartsAreNotRendered() {
        // These methods are called on a fragment that is never attached.
        val writing = FragmentCopyWriting()
        val subtitle = Subtitle().apply {
            words = "abcd".mapIndexed { i, c -> Subtitle.Word().apply { text = "$c"; highlightFlg = listOf(1, 1, 0, 1)[i] } }
        }
        // Flags 1,1,0,1 on a,b,c,d give the runs "ab", "c" and "d", each keyword when its flag is
        // 1.
        assertEquals(listOf("ab" to true, "c" to false, "d" to true), writing.getHighLigntInfoList(subtitle).map { it.text to it.keyword })
        // An empty word list gives no segments.
        assertEquals(0, writing.getHighLigntInfoList(Subtitle().apply { words = emptyList() }).size)

        val layers = listOf("标题", "铭牌人名", "介绍1", "字幕").map { MyCaptionResource.Item().apply { desc = it } }
        val plate = CardInfo().apply { name = "张三"; infoOne = "主播"; flag = "1" }
        val title = TitleInfo().apply { content = "标题一"; flag = "0" }
        // With the plate's flag "1" and the title's "0", only the nameplate layers remain, filled
        // with name and infoOne, and "标题" is dropped. The "字幕" layer is left out in both calls.
        assertEquals(listOf("张三", "主播"), writing.replaceStyleInfo(layers, plate, title).map { it.content })
        plate.flag = "0"
        title.flag = "1"
        // Swapping the flags keeps the title layer alone.
        assertEquals(listOf("标题一"), writing.replaceStyleInfo(layers, plate, title).map { it.content })
    }
}
