/*
 * Drives VideoSubtitleEditActivity under Robolectric against a TestServer that is started before
 * each test and stopped after it, covering how a draft, a recording or a handed-over video is
 * loaded, captioned, edited, cut and saved. Helpers seed draft d1 through the server's update
 * endpoint and read it back through getDetail, so a test seeds first and opens the activity after
 * that. waitFor advances the main looper in 100 ms steps until a condition holds, which lets
 * server replies, timers and toasts arrive; tap and click send input to row views and buttons.
 * Assertions compare caption rows written as "text start-end", dialog and toast texts, and the
 * saved draft's fields.
 */
package com.aliyun.svideo.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import aixserver.AixApiServer
import aixserver.TestServer
import com.aliyun.svideo.base.MyApplication
import com.aliyun.svideo.editor.VideoSubtitleEditActivity.ClipRange
import com.aliyun.svideo.editor.adapter.SubtitleAdapter
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.utils.getVideoDownLoadPath
import com.aliyun.svideo.recorder.AUIVideoRecorderRouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tech.evrarex.aix.Start
import java.io.File
import java.time.Duration

/** The subtitle editor against the app server's and the video SDK's stand-ins (seeded draft d1: 你好世界, 欢迎使用). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class VideoSubtitleEditActivityTest {
    /**
     * Reassigned by tests that restart the server on the same port, so stop() always shuts down
     * whichever instance is current.
     */
    private lateinit var server: AixApiServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A one-second 72x128 clip from the test resources, used as the recording, the handed-over
     * file and the draft's local original.
     */
    private val video = File(javaClass.getResource("/video/portrait_72x128_1s.mp4")!!.toURI()).path

    @Before
    fun start() {
        server = TestServer.start()
    }

    @After
    fun stop() = TestServer.stop(server)

    /**
     * idleFor runs queued main-looper tasks while it advances Robolectric's clock, so delayed
     * posts such as a tap timeout fire too.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the app, its clock too, until done. */
    private fun waitFor(done: () -> Boolean) = TestServer.await { idle(100); done() }

    /**
     * Reads the draft as the server now holds it, so a check made after the screen finishes sees
     * what the screen saved.
     */
    private fun d1(): JsonObject = TestServer.post("/aix-api/server/myDraft/getDetail?id=d1", "{}").asJsonObject

    /**
     * fields is spliced raw into the JSON body, so callers pass already quoted pairs;
     * setD1("\"status\":\"3\"") posts {"id":"d1","status":"3"}.
     */
    private fun setD1(fields: String) = TestServer.post("/aix-api/server/myDraft/update", """{"id":"d1",$fields}""")

    /** d1's captions: "text start end" rows, each character a word, timed evenly unless untimed. */
    private fun setD1Captions(vararg rows: String, untimed: Boolean = false) = setD1(""""originalCaptions":""" + JsonPrimitive(Gson().toJson(rows.map { row ->
        val (text, start, end) = row.split(" ").let { Triple(it[0], it[1].toLong(), it[2].toLong()) }
        // The rows are serialized to JSON and then wrapped as a JSON string by JsonPrimitive, so
        // originalCaptions is stored as a string that holds the array, which is how captionsOf
        // parses it later.
        Subtitle(start, end, text).apply {
            words = text.indices.map { i ->
                Subtitle.Word().apply {
                    this.text = text.substring(i, i + 1)
                    // Untimed words keep Subtitle.Word's default times, so a split can only share
                    // the row's own span.
                    if (!untimed) {
                        // Worked example: "你好世界 0 1000" gives four words, and the third (i=2) runs
                        // from 0+1000*2/4=500 to 750; because the division rounds down per word,
                        // the last word still ends exactly at end.
                        startTime = start + (end - start) * i / text.length
                        endTime = start + (end - start) * (i + 1) / text.length
                    }
                }
            }
        }
    })))

    /**
     * setup() moves the activity through create, start, resume and visible, so its loading has
     * already begun when this returns.
     */
    private fun open(intent: Intent): VideoSubtitleEditActivity =
        Robolectric.buildActivity(VideoSubtitleEditActivity::class.java, intent).setup().get()

    private fun openD1() = open(Intent(app, VideoSubtitleEditActivity::class.java).putExtra("id", "d1"))

    /**
     * The wait means every caller of captions also waits for the draft or the recognition to fill
     * the list.
     */
    private fun captions(editor: Activity): SubtitleAdapter {
        val list = editor.findViewById<RecyclerView>(R.id.rv)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list.adapter as SubtitleAdapter
    }

    /**
     * Each row as "text start-end", for example "你好世界 0-1000", so that whole lists are compared in
     * one assertion.
     */
    private fun rows(captions: SubtitleAdapter) = captions.items.map { "${it.text} ${it.startTime}-${it.endTime}" }

    /**
     * Down and up use the same event time and the point 5,5, which lies inside the row view.
     */
    private fun touch(view: View, time: Long, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 5f, 5f, 0))

    /** A tap (or a double tap) on a caption row, then the time a single tap takes to be sure. */
    private fun tap(editor: Activity, row: Int, double: Boolean = false) {
        val view = editor.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(row)!!.itemView
        val time = SystemClock.uptimeMillis()
        // A double tap is two down/up pairs 100 ms apart, with each up 10 ms after its down; a
        // single tap runs the loop once.
        for (down in if (double) listOf(time, time + 100) else listOf(time)) {
            touch(view, down, MotionEvent.ACTION_DOWN)
            touch(view, down + 10, MotionEvent.ACTION_UP)
        }
        // Idling 400 ms lets a pending single-tap decision fire before the caller asserts, so two
        // calls on one row count as two separate single taps.
        idle(400)
    }

    private fun click(editor: Activity, id: Int) = editor.findViewById<View>(id).performClick()

    /**
     * Acts on the dialog shown most recently, so that dialog must already be up when this is
     * called.
     */
    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * nextStartedActivity consumes the recorded intent, so a second call returns the next one, or
     * null.
     */
    private fun nextScreen(editor: Activity): Intent = shadowOf(editor).nextStartedActivity

    @Test
    fun aDraftListsItsCaptionsAndPlaysItsVideoDownloadedWhenMissing() {
        // the seed's d1 stands at the server's copy of its video
        val editor = openD1()

        // The seeded d1 holds two rows of one second each.
        assertEquals(listOf("你好世界 0-1000", "欢迎使用 1000-2000"), rows(captions(editor)))
        // The one-second length appears once the video is available, and the file check then finds
        // the download saved under d1's id.
        waitFor { editor.findViewById<TextView>(R.id.tv_time).text.toString() == "预估时长 00:01" }
        assertTrue(File(getVideoDownLoadPath(editor), "d1.mp4").isFile)
    }

    @Test
    fun aDraftNoLongerBeingCaptionedGoesOnToTheCreateEditorWithItsId() {
        // Status 3 puts d1 past the captioning step, so opening it forwards at once.
        setD1(""""status":"3"""")
        val editor = openD1()

        // peek leaves the intent recorded, so nextScreen can still take it.
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        val next = nextScreen(editor)
        assertEquals(VideoCreateEditActivity::class.java.name, next.component!!.className)
        assertEquals("d1", next.getStringExtra("id"))
    }

    @Test
    fun aUniAppVideoWithoutSpeechShowsNoCaptionsAndBackOnlyAsksToQuit() {
        // as EditModule hands it over; the server's recognition hears nothing in a video of no length
        val editor = open(Intent(app, VideoSubtitleEditActivity::class.java).putExtra("fileUrl", File(video).toURI().toString())
            .putExtra("duration", 0).putExtra("picUrl", "").putExtra("filePath", "v.mp4").putExtra("fromUniapp", true))
        // A zero duration and a recognition that hears nothing leave the list empty, and a toast
        // reports it.
        waitFor { toast() == "未检测到字幕！" }

        // The toolbar click acts as back; with nothing loaded it only asks whether to quit.
        click(editor, R.id.toolbar)
        assertEquals("视频剪辑未完成，是否确认退出？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).text)
        clickInDialog(R.id.iv_confirm)
        assertTrue(editor.isFinishing)
    }

    @Test
    @Config(shadows = [Start.AnyFrame::class]) // the device decodes a first frame of any video
    fun aRecordingIsCopiedAndPickedVideosComposedThenUploadedAndCaptioned() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // jumpEditor starts an activity from host with the recording and work id w1; that intent
        // then opens the editor.
        AUIVideoRecorderRouter.jumpEditor(host, video, "w1")
        assertEquals(listOf("第1句字幕 0-1000"), rows(captions(open(nextScreen(host)))))
        // the work recorded gets the upload, a second after it
        lateinit var work: JsonObject
        // The work is polled through the update endpoint until its status is 2, and the lateinit
        // keeps the last reply for the URL check.
        waitFor { work = TestServer.post("/aix-api/server/api/work/update", """{"id":"w1"}""").asJsonObject; work["status"].asString == "2" }
        assertTrue(work["fileUrl"].asString.contains("/aix/photograph/"))

        // The picked-video path goes through startEditor with a list and ends at the same single
        // caption row.
        AUIVideoEditor.startEditor(host, listOf(video))
        assertEquals(listOf("第1句字幕 0-1000"), rows(captions(open(nextScreen(host)))))
    }

    @Test
    @Config(shadows = [Start.AnyFrame::class])
    fun retryResumesTheImportAtTheStepThatFailed() {
        // The port is kept so that the restarted server answers at the address the editor already
        // uses.
        val port = server.port()
        // With the server down, the upload step fails and a toast reports it.
        server.stop()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AUIVideoRecorderRouter.jumpEditor(host, video, "")
        val editor = open(nextScreen(host))
        waitFor { toast()?.startsWith("上传失败") == true }

        // Reassigned so that stop() shuts down this instance after the test.
        server = TestServer.start(port)
        clickInDialog(R.id.btn_retry)
        // A single row after the retry shows that the import went on to captioning.
        assertEquals(1, captions(editor).itemCount)
    }

    @Test
    @Config(shadows = [Start.AnyFrame::class])
    fun aRecordingThatCannotBeCopiedShowsTheImportErrorAndRetryCopiesIt() {
        // The file does not exist yet, so the copy fails; it is created below, before the retry.
        val recording = File(app.cacheDir, "recording.mp4")
        // An empty projectJsonPath together with videoLocalPath sends the editor down the
        // recording path.
        val editor = open(Intent(app, VideoSubtitleEditActivity::class.java).putExtra("projectJsonPath", "").putExtra("videoLocalPath", recording.path))
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_err_msg)?.text?.startsWith("视频导入失败") == true }

        File(video).copyTo(recording)
        clickInDialog(R.id.btn_retry)
        assertEquals(1, captions(editor).itemCount)
    }

    @Test
    @Config(shadows = [Start.AnyFrame::class])
    fun anAnswerWithoutItsDataShowsTheErrorAtEachStep() {
        // [bare]'s path answered without data
        var bare = "/aix-api/server/myDraft/getDetail"
        // The predicate reads bare on each request, so reassigning bare switches which path loses
        // its data without building a new proxy.
        val proxy = TestServer.withoutData(server) { it == bare }
        // Waits for a shown error dialog with the data error text, then quits it so that the next
        // open starts without a dialog in the way.
        fun showsTheErrorAndQuits() {
            waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<TextView>(R.id.tv_err_msg)?.text == "数据返回异常" } == true }
            clickInDialog(R.id.btn_quit)
        }
        val uniAppVideo = Intent(app, VideoSubtitleEditActivity::class.java).putExtra("fileUrl", File(video).toURI().toString())
            .putExtra("duration", 1).putExtra("picUrl", "").putExtra("filePath", "v.mp4").putExtra("fromUniapp", true)

        // Draft details come first, then caption creation (used by both a handed-over video and a
        // recording), then the task poll.
        openD1()
        showsTheErrorAndQuits()
        bare = "/aix-api/server/video/createCaptions"
        open(uniAppVideo)
        showsTheErrorAndQuits()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AUIVideoRecorderRouter.jumpEditor(host, video, "")
        open(nextScreen(host))
        showsTheErrorAndQuits()
        // The task poll is reached by the handed-over video only after its captions have been
        // created.
        bare = "/aix-api/server/asynTask/getAsynTaskById"
        open(uniAppVideo)
        showsTheErrorAndQuits()
        proxy.stop(0)
    }

    @Test
    fun aDraftThatFailsToLoadShowsWhyAndQuitCloses() {
        // d0 is not in the seed, so the server's own error text reaches the dialog.
        val editor = open(Intent(app, VideoSubtitleEditActivity::class.java).putExtra("id", "d0"))
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_err_msg)?.text?.contains("no such draft: d0") == true }

        clickInDialog(R.id.btn_quit)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aTokenErrorClosesTheScreen() {
        // An expired token makes the screen finish by itself.
        MyApplication.getInstance().token = "expired"
        val editor = openD1()
        waitFor { editor.isFinishing }
    }

    @Test
    fun aTapMarksARowAndADoubleTapEditsSplitsAndMergesIt() {
        val editor = openD1()
        val captions = captions(editor)
        val tip = editor.findViewById<TextView>(R.id.tv_tip)
        // One tap marks row 1 for cutting, and the tip adds the count of marked rows.
        tap(editor, 1)
        assertEquals("双击编辑字幕，单击可选择删除对应音频和画面（已选择1段）", tip.text.toString())
        // A second single tap unmarks it: delFlg goes back to "0" and the count leaves the tip.
        tap(editor, 1)
        assertEquals("0", captions.getItem(1).delFlg)
        assertEquals("双击编辑字幕，单击可选择删除对应音频和画面", tip.text.toString())

        tap(editor, 0, double = true)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ll_edit_area).visibility)
        // The double tap also opens the soft keyboard for the row's EditText.
        assertTrue(shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isSoftInputVisible)
        val text: EditText = captions.getmCurrEdit()
        // The surrounding spaces are trimmed before the text reaches the row.
        text.setText(" 你好世界啊 ")
        assertEquals("你好世界啊", captions.getItem(0).text)
        // Position 4 lies after the row's four timed words, so a split there is refused with a
        // toast, although the button stays clickable.
        text.setSelection(4) // after the last word
        assertTrue(editor.findViewById<View>(R.id.iv_split).isClickable)
        click(editor, R.id.iv_split)
        assertEquals("当前位置无法拆分", toast())
        text.setSelection(2)
        click(editor, R.id.iv_split)
        // Splitting at 2 in the 0-1000 row of four evenly timed words cuts at the end of the
        // second word, 500 ms, and 啊 goes with the second part.
        assertEquals(listOf("你好 0-500", "世界啊 500-1000", "欢迎使用 1000-2000"), rows(captions))
        click(editor, R.id.iv_merge_down)
        // Merge down joins the edited row with the one below it, spanning 0-1000.
        assertEquals(listOf("你好世界啊 0-1000", "欢迎使用 1000-2000"), rows(captions))
        click(editor, R.id.iv_merge_up)
        // Row 0 has no row above it to merge with.
        assertEquals("当前行不能向上合并", toast())

        // Finishing leaves edit mode and shows the next-step bar.
        click(editor, R.id.iv_finish)
        assertFalse(captions.isEdit)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ll_next).visibility)
    }

    @Test
    fun splitSharesAnUntimedRowByTheCursorAndMergeKeepsAnyKeptRowAndTheStrongerFlag() {
        // Untimed words leave only the row span 1000-5000 to share out by text position.
        setD1Captions("一二三四 1000 5000", "五六 5000 6000", untimed = true)
        val editor = openD1()
        val captions = captions(editor)
        // Row 0 is marked deleted with code 1 and type B, and row 1 gets code 2 and type A, so the
        // checks can show which flags survive a split and a merge.
        captions.getItem(0).apply { delFlg = "1"; code = "1"; type = "B" }
        captions.getItem(1).apply { code = "2"; type = "A" }
        // the video fetched and shown before the edit begins
        waitFor { editor.findViewById<TextView>(R.id.tv_time).text.toString() == "预估时长 00:01" }

        tap(editor, 0, double = true)
        captions.getmCurrEdit().setSelection(1)
        click(editor, R.id.iv_split)
        // Cursor 1 of 4 characters over 4000 ms gives 1000 + 4000*1/4 = 2000 as the cut.
        assertEquals(listOf("一 1000-2000", "二三四 2000-5000", "五六 5000-6000"), rows(captions))
        // The new part copies delFlg, code and type from the row it came from and takes the three
        // remaining words.
        assertEquals(listOf("1", "1", "B", 3), captions.getItem(1).run { listOf(delFlg, code, type, words.size) })

        // The edit ends on this idle because the keyboard never opened.
        idle(100) // the keyboard, never open here, ends the edit
        tap(editor, 2, double = true)
        click(editor, R.id.iv_merge_up)
        // Merging row 2 up into row 1 gives 2000-6000.
        assertEquals(listOf("一 1000-2000", "二三四五六 2000-6000"), rows(captions))
        // The merged row is kept (delFlg "0") because one of its parts was kept, takes code 2 and
        // type A from the row merged up, and holds all five words.
        assertEquals(listOf("0", "2", "A", 5), captions.getItem(1).run { listOf(delFlg, code, type, words.size) })
        click(editor, R.id.iv_merge_down)
        // The merged row is now the last one.
        assertEquals("当前行不能向下合并", toast())
    }

    @Test
    fun inAnEditATapOnAnotherRowEditsItAndMarksNothing() {
        val editor = openD1()
        val captions = captions(editor)
        waitFor { editor.findViewById<TextView>(R.id.tv_time).text.toString() == "预估时长 00:01" }
        tap(editor, 0, double = true)
        // the row edited when the rows change (the keyboard, never open here, ends the edit after)
        val edited = mutableListOf<Int>()
        // Records the edit position at each change notification; two entries of 1 show that the
        // tap moved the edit to row 1.
        captions.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { edited += captions.getmCurrentPosition() }
        })

        tap(editor, 1)
        assertEquals(listOf(1, 1), edited)
        // The tapped row stays unmarked.
        assertEquals("0", captions.getItem(1).delFlg)
    }

    @Test
    fun findAndReplaceCountsEachMatchStepsThroughThemAndReplacesOneOrEveryRow() {
        // "好" occurs four times: twice in row 0 and once in each of rows 1 and 2.
        setD1Captions("好的好的 0 1000", "你好 1000 2000", "好OK 2000 3000")
        val editor = openD1()
        val captions = captions(editor)
        click(editor, R.id.iv_replace)
        idle(100)
        // The dialog is a fragment tagged "replace", and its views are looked up in its root view.
        val dialog = editor.supportFragmentManager.findFragmentByTag("replace")!!.requireView()
        val count = dialog.findViewById<TextView>(R.id.tv_count)

        // The lowercase search does not match "OK", so the count is 0/0.
        dialog.findViewById<EditText>(R.id.et_search).setText("ok") // case counts
        assertEquals("0/0", count.text.toString())
        dialog.findViewById<EditText>(R.id.et_search).setText("好")
        assertEquals("1/4", count.text.toString())
        // Four steps forward from 1/4 stop at 4/4 rather than wrapping; one step back then gives
        // 3/4.
        repeat(4) { dialog.findViewById<View>(R.id.ivNext).performClick() }
        assertEquals("4/4", count.text.toString())
        dialog.findViewById<View>(R.id.ivPre).performClick()
        assertEquals("3/4", count.text.toString())

        dialog.findViewById<EditText>(R.id.edit_replace).setText("坏")
        // Replacing at match 3 changes only that occurrence, in row 1, and the count restarts at
        // 1/3.
        dialog.findViewById<View>(R.id.tv_replace).performClick()
        assertEquals("你坏", captions.getItem(1).text)
        assertEquals("1/3", count.text.toString())
        dialog.findViewById<View>(R.id.tv_replace_all).performClick()
        // Two rows changed (rows 0 and 2), although three matches were replaced.
        assertEquals("已替换 2 处文本", toast()) // rows, not matches
        assertEquals(listOf("坏的坏的", "你坏", "坏OK"), captions.items.map { it.text })
        assertEquals("0/0", count.text.toString())

        dialog.findViewById<View>(R.id.tv_back).performClick()
        idle(100)
        assertFalse(captions.isReplaceMode)
    }

    @Test
    fun theVideoPlaysPausesSeeksShowsItsLengthAndMirrors() {
        // The draft points at the local video so that the player can load it.
        setD1(""""originalFilePath":"$video"""")
        val editor = openD1()
        captions(editor)
        waitFor { editor.findViewById<TextView>(R.id.tv_time).text.toString() == "预估时长 00:01" }
        val play = editor.findViewById<View>(R.id.iv_play)
        val bar = editor.findViewById<SeekBar>(R.id.progress)

        // Progress 60 is reported as a user drag, so the player seeks there.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 60, true)
        click(editor, R.id.fl_cover)
        waitFor { play.visibility == View.GONE }
        // Playing moves the progress on a little before the pause, which stays within 60..89.
        assertTrue(bar.progress in 60..89)
        click(editor, R.id.fl_cover)
        waitFor { play.visibility == View.VISIBLE }

        val view = editor.findViewById<TextureView>(R.id.exo_video_view)
        click(editor, R.id.iv_mirror)
        // Mirroring flips the view horizontally, giving scale X of -1 in its transform; a second
        // click restores the identity.
        assertEquals(-1f, FloatArray(9).also { view.getTransform(null).getValues(it) }[Matrix.MSCALE_X])
        click(editor, R.id.iv_mirror)
        assertTrue(view.getTransform(null).isIdentity)
    }

    @Test
    fun nextRefusesToCutEveryRowAndWithNoneCutSavesTheDraftAndGoesOn() {
        setD1(""""originalFilePath":"$video","originalFileUrl":"https://cdn/d1.mp4"""")
        val editor = openD1()
        captions(editor)
        tap(editor, 0)
        tap(editor, 1)
        click(editor, R.id.iv_next)
        // Cutting every row is refused.
        assertEquals("请至少保留1个视频分段", toast())
        // Tapping both rows again unmarks them before the real next step.
        tap(editor, 0)
        tap(editor, 1)

        click(editor, R.id.iv_next)
        waitFor { editor.isFinishing }
        assertEquals("d1", nextScreen(editor).getStringExtra("id"))
        val saved = d1()
        // With no cut, the saved fileUrl is the original one, the status is 2 and mirrorFlg is 0.
        assertEquals(listOf("2", "https://cdn/d1.mp4", "0"), listOf("status", "fileUrl", "mirrorFlg").map { saved[it].asString })
    }

    @Test
    fun nextCutsTheDeletedRowsWithTheGapsAfterThemOutOfTheVideoAndTheCaptions() {
        setD1(""""originalFilePath":"$video"""")
        // These rows leave gaps of 200 ms after 甲 and 500 ms after 乙.
        setD1Captions("甲 0 1000", "乙 1200 2000", "丙 2500 3500")
        val editor = openD1()
        captions(editor)
        tap(editor, 1)
        click(editor, R.id.iv_next)
        // The confirmation counts the marked rows.
        assertEquals("共有1段内容裁剪，是否确认本次剪辑？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).text)
        clickInDialog(R.id.iv_confirm)

        waitFor { editor.isFinishing }
        assertEquals(VideoCreateEditActivity::class.java.name, nextScreen(editor).component!!.className)
        val saved = d1()
        assertEquals("2", saved["status"].asString)
        // The cut video is uploaded under a draft path.
        assertTrue(saved["fileUrl"].asString.contains("/aix/draft/"))
        // The caption fields are stored as JSON strings, so they are parsed again from the string.
        fun captionsOf(field: String): List<Subtitle> = Gson().fromJson(saved[field].asString, object : TypeToken<List<Subtitle>>() {}.type)
        // The original captions keep every row, with 乙 marked; the cut 1000-2500 removes 1500 ms,
        // so 丙 2500-3500 becomes 1000-2000.
        assertEquals(listOf("0", "1", "0"), captionsOf("originalCaptions").map { it.delFlg })
        // the crop keeps [0-1000] and [2500-3500]
        assertEquals(listOf("甲 0-1000", "丙 1000-2000"), captionsOf("afterCaptions").map { "${it.text} ${it.startTime}-${it.endTime}" })
    }

    @Test
    fun backSavesTheCaptionsWithStatus1AndCloses() {
        val editor = openD1()
        captions(editor)
        // One row is marked before going back.
        tap(editor, 1)
        click(editor, R.id.toolbar)
        // Confirming saves d1 with status 1 before the screen finishes.
        clickInDialog(R.id.iv_confirm)

        waitFor { editor.isFinishing }
        val saved = d1()
        assertEquals("1", saved["status"].asString)
        assertEquals(listOf("0", "1"), Gson().fromJson<List<Subtitle>>(saved["originalCaptions"].asString,
            object : TypeToken<List<Subtitle>>() {}.type).map { it.delFlg })
    }

    @Test
    fun clipSubtitlesDropsRowsInsideACutSplitsRowsAcrossOneAndMovesTheRestBack() {
        // Row d starts where e ends, so one row boundary falls at 5000.
        val rows = listOf(Subtitle(0, 1500, "a"), Subtitle(1500, 2000, "b"), Subtitle(2500, 3500, "c"),
            Subtitle(3800, 5000, "e"), Subtitle(5000, 6000, "d"))
        // touching cuts join: [1000-3000] and [4000-4500], 2500 in all
        val cut = VideoSubtitleEditActivity.clipSubtitles(rows, listOf(ClipRange(1000, 2000), ClipRange(2000, 3000), ClipRange(4000, 4500)))

        // a 0-1500 loses 1000-1500; b lies inside the cut and is dropped; c keeps 3000-3500, moved
        // back 2000 to 1000-1500; e is split by 4000-4500 into 3800-4000 moved back 2000
        // (1800-2000) and 4500-5000 moved back 2500 (2000-2500); d moves back 2500 to 2500-3500.
        assertEquals(listOf("a 0-1000", "c 1000-1500", "e 1800-2000", "e 2000-2500", "d 2500-3500"),
            cut.map { "${it.text} ${it.startTime}-${it.endTime}" })
        // With no cuts, the result equals the input rows.
        assertEquals(rows, VideoSubtitleEditActivity.clipSubtitles(rows, listOf()))
    }
}
