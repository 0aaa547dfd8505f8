/*
 * Runs the create editor against a test server. A PandoraEntryActivity host is set up and the
 * seeded draft d6 is updated over HTTP. VideoCreateEditActivity is then started from an edit
 * request's intent and opens on the BGM page for status 6, or on the picture-in-picture page for
 * status 7. Tests act through the real views and dialogs and drive media through Robolectric's
 * MediaPlayer and MediaMetadataRetriever shadows. Results are read back from the draft on the
 * server. The main looper runs only when idle is called, so idle advances time after taps, and
 * TestServer.await waits for conditions that depend on background work.
 */
package com.aliyun.svideo.editor.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import aixserver.AixApiServer
import aixserver.TestServer
import com.aliyun.svideo.editor.R
import com.aliyun.svideo.editor.VideoCreateEditActivity
import com.aliyun.svideo.editor.adapter.MusicListAdapter
import com.aliyun.svideo.editor.fragment.music.FragmentMusic
import com.aliyun.svideo.editor.utils.GlobalMediaPlayer
import com.aliyun.svideo.editor.utils.LoadingUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.dcloud.PandoraEntryActivity
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.share.ShareModule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import java.time.Duration

/** The create editor's BGM and picture-in-picture steps and its finish, opened from uni-app on the seeded draft d6. */
@RunWith(RobolectricTestRunner::class)
class BgmAndPictureInPictureTest {
    private lateinit var server: AixApiServer
    private lateinit var host: PandoraEntryActivity
    private lateinit var sdk: UniSDKInstance
    private lateinit var request: ShadowActivity.IntentForResult
    private lateinit var editor: VideoCreateEditActivity
    private lateinit var editorController: ActivityController<VideoCreateEditActivity>
    /**
     * The path of the video in the task the editor loaded; the double bang throws if the task
     * detail has not arrived yet.
     */
    private val video get() = editor.mTaskDetail!!.filePath

    @Before
    fun setUp() {
        // The server starts before the host activity, which then provides the SDK instance that
        // the finish test calls into.
        server = TestServer.start()
        host = Robolectric.buildActivity(PandoraEntryActivity::class.java).setup().get()
        sdk = PandoraEntryActivity.getUniSDKInstance()
    }

    @After
    fun tearDown() {
        // runCatching covers tests that fail before open assigns editorController, because reading
        // an unassigned lateinit property throws.
        runCatching { editorController.destroy() } // nothing of the editor runs on into the next test
        TestServer.stop(server)
    }

    /** startEdit on d6 with these fields saved first; the create editor, once on the page its status gives. */
    private fun open(status: String = "6", fields: String = "") {
        // The draft is updated on the server before editing starts, so the editor loads these
        // fields. The fields string must begin with a comma because it is spliced in after the
        // status, for example ,"bgm":"...".
        TestServer.post("/aix-api/server/myDraft/update", """{"id":"d6","status":"$status"$fields}""")
        request = TestServer.startEdit(""""id":"d6","status":"$status",""")
        editorController = Robolectric.buildActivity(VideoCreateEditActivity::class.java, request.intent).setup()
        editor = editorController.get()
        // Status 7 opens on page 3, picture in picture, and any other status opens on page 2, BGM;
        // the wait ends only once the pager is on that page.
        TestServer.await { editor.mBinding.mViewPager.adapter != null && editor.mBinding.mViewPager.currentItem == (if (status == "7") 3 else 2) }
        // Another 100 ms lets the page's posted work run before a test touches the page.
        idle(100)
    }

    /**
     * Steps are looked up by index in fragmentList: 2 is the BGM step and 3 is the
     * picture-in-picture step.
     */
    private val bgm get() = editor.fragmentList[2] as FragmentSelectBgm
    private val pip get() = editor.fragmentList[3] as FragmentPictureInPicture
    /**
     * Reads the draft back from the server. Fields such as bgm are stored as JSON strings, so
     * savedBgm parses that string a second time.
     */
    private fun draft(): JsonObject = TestServer.post("/aix-api/server/myDraft/getDetail?id=d6", "{}").asJsonObject
    private fun savedBgm() = JsonParser.parseString(draft().get("bgm").asString).asJsonObject
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun text(view: TextView) = view.text.toString()
    /**
     * Casts the child fragment with this tag to DialogFragment; if the tag is missing, the cast of
     * null throws.
     */
    private fun dialogOf(parent: Fragment, tag: String) = (parent.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
    /**
     * Only rows already bound have a view holder, so the double bang fails at once for a position
     * that is not laid out.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads a field of the GlobalMediaPlayer object by reflection, made accessible first, so that
     * each player's shadow volume can be checked.
     */
    private fun player(name: String) = GlobalMediaPlayer::class.java.getDeclaredField(name).run {
        isAccessible = true
        get(GlobalMediaPlayer) as MediaPlayer
    }

    /** A tap (down and up) at a fraction of the view's width. */
    private fun tap(view: View, fraction: Float) {
        // Both events share one time stamp and sit at the view's vertical middle; a fraction of
        // 0.5 on a view 200 px wide touches x = 100.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width * fraction, view.height / 2f, 0))
        }
    }

    /** The activity the editor asked for last, answered with this document. */
    private fun answer(document: Uri) {
        // Takes the last intent the editor started for a result and answers it with RESULT_OK and
        // the document as data, as a picker would.
        val pick = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(document))
        idle(100)
    }

    /** Next on the BGM page, then a choice of the add-picture dialog. */
    private fun nextThen(choice: Int) {
        bgm.binding.btnNextStep.performClick()
        idle(100)
        // The add-picture dialog must be showing after 100 ms; choice is the id of a view inside
        // it, such as ivAddPic or ivJumpPic.
        dialogOf(bgm, "AddPictureDialogFragment").findViewById<View>(choice).performClick()
    }

    /** The computing-power confirmation: its message, after which it is confirmed. */
    private fun confirmCost(): String {
        // The confirmation can appear only after a server round trip, so the wait looks for its
        // confirm button in the latest dialog.
        TestServer.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_confirm) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The message is read before confirming because it holds the balance and the cost.
        val message = text(dialog.findViewById(R.id.content))
        dialog.findViewById<View>(R.id.iv_confirm).performClick()
        return message
    }

    @Test
    fun theSavedBgmIsShownAndPlaysWithTheVideoSound() {
        val music = server.storageHost() + "/aix-1250000000/music/m1.wav"
        val saved = """{"musicName":"Morning Walk","musicArts":"Aix","musicDuration":30,"musicSrc":"$music","audioVoice":0.3,"videoVoice":0.8,"notUseBgmCheck":false}"""
        // JSONObject.quote escapes the object into a string literal, so bgm is stored in the draft
        // as a JSON string, the form savedBgm parses.
        open(fields = ""","bgm":${JSONObject.quote(saved)}""")
        val b = bgm.binding
        // Saved fractions show as percentages: audioVoice 0.3 appears as 30% for the music and
        // videoVoice 0.8 as 80% for the video; musicDuration 30 appears as 00:30.
        assertEquals(listOf("Morning Walk", "00:30", "30%", "80%"), listOf(b.tvMusicName, b.tvMusicDuration, b.tvProgressMusic, b.tvProgressVoice).map(::text))

        // Each source is registered with the duration the shadow player reports: 60000 ms for the
        // video and 30000 ms for the music.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(60000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), ShadowMediaPlayer.MediaInfo(30000, 0))
        b.btnListen.performClick()
        // After 2.6 s of looper time both players run, the clock reads 00:02, and the total shows
        // the video's 60 s as 01:00.
        idle(2600)
        val videoSound = shadowOf(player("videoPlayer"))
        assertTrue(GlobalMediaPlayer.isVideoPlaying() && GlobalMediaPlayer.isAudioPlaying())
        // Each player takes its saved volume: 0.8 for the video player and 0.3 for the audio
        // player.
        assertEquals(0.8f, videoSound.leftVolume, 0.001f)
        assertEquals(0.3f, shadowOf(player("audioPlayer")).leftVolume, 0.001f)
        assertEquals(listOf("01:00", "00:02"), listOf(text(b.tvTotalTime), text(b.tvPlayTime)))

        // A tap at half the slider's width sets the video voice label to 50% and the video
        // player's volume to 0.5 at the same time.
        tap(b.progressSliderViewVideo, 0.5f)
        assertEquals("50%", text(b.tvProgressVoice))
        assertEquals(0.5f, videoSound.leftVolume, 0.001f)
        // Half of the seek bar on a 60 s video seeks to 30000 ms; idle(0) runs the posted update
        // so the play time reads 00:30.
        tap(b.mSeekBar, 0.5f)
        idle(0)
        assertEquals(listOf(30000, "00:30"), listOf(GlobalMediaPlayer.videoCurrentPosition, text(b.tvPlayTime)))

        // Tapping the playing icon stops both players and shows the listen button again.
        b.ivPlaying.performClick()
        assertFalse(GlobalMediaPlayer.isVideoPlaying() || GlobalMediaPlayer.isAudioPlaying())
        assertEquals(View.VISIBLE, b.btnListen.visibility)
    }

    @Test
    fun aSoundThatCannotBeReadIsNotPlayedAndItsPlayerIsReleased() {
        open()
        val b = bgm.binding
        // Taking the sound from the video names the music after the video file, d6.
        b.btnFromVideo.performClick()
        answer(Uri.fromFile(File(video)))
        TestServer.await { text(b.tvMusicName) == "d6" }
        // the video, and the sound taken from it, gone from the device
        ShadowMediaPlayer.addException(DataSource.toDataSource(video), FileNotFoundException(video))
        b.btnListen.performClick()
        idle(100)
        for (name in listOf("videoPlayer", "audioPlayer")) {
            // After the failed listen both player fields are null, so the failed source leaves no
            // player behind.
            assertNull(GlobalMediaPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(GlobalMediaPlayer))
        }
    }

    @Test
    fun musicIsChosenFromTheLibraryTabsPagesAndSearch() {
        open()
        // Opens the music picker from the BGM page and returns its dialog fragment once the
        // fragment is added and has had 100 ms to set up; the test calls it again later to reopen
        // the picker.
        val picker = {
            bgm.binding.ivAddBgm.performClick()
            TestServer.await { bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment")?.isAdded == true }
            idle(100)
            bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment") as DialogFragment
        }
        var dialog = picker().requireDialog()
        // ViewPager2's fragment adapter tags its pages "f" plus the item id, giving f0, f1 and f2
        // in the picker's child fragment manager.
        val page = { i: Int -> (bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment") as Fragment).childFragmentManager.findFragmentByTag("f$i") as FragmentMusic }
        val list = { i: Int -> page(i).binding.mRecycleView }
        // Only rows currently laid out are read, and mapNotNull skips rows that have no name view.
        val names = { i: Int -> (0 until list(i).childCount).mapNotNull { list(i).getChildAt(it).findViewById<TextView>(R.id.tvMusicName)?.let(::text) } }
        TestServer.await { list(0).adapter!!.itemCount > 0 }
        assertEquals(listOf("热门", "轻快", "舒缓"), (0..2).map { text(row(dialog.findViewById(R.id.mTabRecycleView), it).findViewById(R.id.tvTabName)) })
        assertEquals(listOf("Morning Walk", "City Lights", "Summer Run"), names(0))

        // the second tab: a page of 10, then the 11th once the end shows
        row(dialog.findViewById(R.id.mTabRecycleView), 1).performClick()
        TestServer.await { list(1).adapter!!.itemCount == 11 }
        list(1).scrollToPosition(10)
        // Each round of the wait idles 10 ms, so the load triggered by the scroll and its answer
        // can be applied on the main looper.
        TestServer.await { idle(10); list(1).adapter!!.itemCount == 12 }

        val search = dialog.findViewById<EditText>(R.id.mSearchMusic)
        search.setText("Kite")
        // The search runs on the IME search action, not on a text change; afterwards the second
        // tab's list holds only the match.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestServer.await { idle(10); names(1) == listOf("Kite Song") }
        // The match's source is registered with 20000 ms, which later shows as the chosen duration
        // 00:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.storageHost() + "/aix-1250000000/music/m15.wav"), ShadowMediaPlayer.MediaInfo(20000, 0))
        // Tapping a row plays it as a preview and shows it in the dialog's selected-music bar.
        row(list(1), 0).performClick()
        idle(100)
        assertTrue(GlobalMediaPlayer.isAudioPlaying())
        val chosen = { dialog.findViewById<View>(R.id.hasSelectMusic).takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.tvMusicName)?.let(::text) }
        assertEquals("Kite Song", chosen())
        // Sure copies the choice to the BGM page and stops the preview.
        dialog.findViewById<View>(R.id.btnSure).performClick()
        idle(100)
        assertEquals(listOf("Kite Song", "00:20"), listOf(text(bgm.binding.tvMusicName), text(bgm.binding.tvMusicDuration)))
        assertFalse(GlobalMediaPlayer.isAudioPlaying())

        // opened again with the choice shown, which is removed
        dialog = picker().requireDialog()
        assertEquals("Kite Song", chosen())
        // ivRemove clears the selected bar, and confirming with nothing chosen hides the BGM
        // page's music view.
        dialog.findViewById<View>(R.id.ivRemove).performClick()
        assertNull(chosen())
        dialog.findViewById<View>(R.id.btnSure).performClick()
        assertEquals(View.GONE, bgm.binding.viewSelectMusic.visibility)
    }

    @Test
    fun aPullToRefreshKeepsTheSearchAndOutrunsAPageStillOnItsWay() {
        open()
        bgm.binding.ivAddBgm.performClick()
        TestServer.await { bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment")?.isAdded == true }
        idle(100)
        val dialog = dialogOf(bgm, "SelectMusicDialogFragment")
        row(dialog.findViewById(R.id.mTabRecycleView), 1).performClick()
        val page = { (bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment") as Fragment).childFragmentManager.findFragmentByTag("f1") as FragmentMusic }
        val names = { (page().binding.mRecycleView.adapter as MusicListAdapter).data.map { it.musicName } }
        TestServer.await { names().size == 10 }
        val swipe = page().binding.swipeRefreshLayout
        // The refresh listener is read from the SwipeRefreshLayout's field by reflection, so a
        // pull can be simulated without a gesture. pull sets refreshing, calls the listener and
        // waits until refreshing ends.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        val pull = {
            swipe.isRefreshing = true
            listener.onRefresh()
            TestServer.await { !swipe.isRefreshing }
        }

        // the second page is asked for and its answer is on its way when the list is pulled
        synchronized(server) {
            page().binding.mRecycleView.scrollToPosition(10)
            idle(100)
        }
        // Sleeps in 10 ms steps, up to 1000 times, about 10 s, until something is queued on the
        // main looper; the pull then runs before that queued work is applied.
        for (i in 1..1000) if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) else break
        pull()
        assertEquals(listOf("Paper Boats", "Blue Hour"), names().take(2))

        val search = dialog.findViewById<EditText>(R.id.mSearchMusic)
        search.setText("Kite")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestServer.await { idle(10); names() == listOf("Kite Song") }
        // A pull during a search refreshes the search result, so the list remains the single
        // match.
        pull()
        assertEquals(listOf("Kite Song"), names())
    }

    @Test
    fun theMusicLibraryKeepsItsTabsAndChoiceWhenTheEditorIsRecreated() {
        val saved = """{"id":"m1","musicName":"Morning Walk","musicArts":"Aix","musicDuration":30,"musicSrc":"${server.storageHost()}/aix-1250000000/music/m1.wav"}"""
        open(fields = ""","bgm":${JSONObject.quote(saved)}""")
        bgm.binding.ivAddBgm.performClick()
        TestServer.await { bgm.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment")?.isAdded == true }
        // recreate destroys the activity and builds a new one from saved state, so editor must be
        // reassigned; the old instance's views are no longer shown.
        editor = editorController.recreate().get()
        TestServer.await { editor.mBinding.mViewPager.adapter != null }
        idle(100)
        // The restored picker is reached through the fragment tagged f2, the pager's third page,
        // in the new activity's fragment manager.
        val picker = editor.supportFragmentManager.findFragmentByTag("f2")!!.childFragmentManager.findFragmentByTag("SelectMusicDialogFragment") as DialogFragment
        val dialog = picker.requireDialog()
        // The tab strip and the pager each still hold three entries after recreation.
        assertEquals(3, dialog.findViewById<RecyclerView>(R.id.mTabRecycleView).adapter!!.itemCount)
        assertEquals(3, dialog.findViewById<ViewPager2>(R.id.mViewPager).adapter!!.itemCount)
        assertEquals("Morning Walk", text(dialog.findViewById<View>(R.id.hasSelectMusic).findViewById(R.id.tvMusicName)))
        // the page shown is the one the first tab's music is loaded into
        val list = (picker.childFragmentManager.findFragmentByTag("f0") as FragmentMusic).binding.mRecycleView
        TestServer.await { list.adapter!!.itemCount > 0 }
        // confirm reaches the BGM step that the editor rebuilt
        val restored = editor.supportFragmentManager.findFragmentByTag("f2") as FragmentSelectBgm
        dialog.findViewById<View>(R.id.btnSure).performClick()
        assertEquals(listOf(View.VISIBLE, "Morning Walk"), listOf(restored.binding.viewSelectMusic.visibility, text(restored.binding.tvMusicName)))
    }

    @Test
    fun localAudioOrAVideosSoundIsUploadedOnNextOrTheBgmIsLeftOut() {
        open()
        val b = bgm.binding
        b.btnNextStep.performClick()
        // Next with no music chosen only shows this toast.
        assertEquals("请先选择BGM", toast())

        b.btnFromLocal.performClick()
        // A content URI of the kind a document picker returns. The resolver is given five bytes
        // for it, and the metadata retriever is given a title, an artist and a duration of 65000
        // ms.
        val audio = Uri.parse("content://com.android.providers.media.documents/document/audio%3A5")
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        shadowOf(editor.contentResolver).registerInputStream(audio, ByteArrayInputStream(bytes))
        for ((key, value) in mapOf(MediaMetadataRetriever.METADATA_KEY_TITLE to "My Song", MediaMetadataRetriever.METADATA_KEY_ARTIST to "Me",
                MediaMetadataRetriever.METADATA_KEY_DURATION to "65000")) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(editor, audio), key, value)
        }
        answer(audio)
        // 65000 ms shows as 01:05.
        assertEquals(listOf("My Song", "Me", "01:05"), listOf(b.tvMusicName, b.tvMusicArts, b.tvMusicDuration).map(::text))
        // Next with ivAddPic moves to the picture-in-picture page and saves status 7; the saved
        // musicSrc is a URL that serves the same five bytes.
        nextThen(R.id.ivAddPic)
        TestServer.await { editor.mBinding.mViewPager.currentItem == 3 }
        assertEquals("7", draft().get("status").asString)
        assertArrayEquals(bytes, URL(savedBgm().get("musicSrc").asString).readBytes())

        // Back on the BGM page the sound is taken from the video instead, so the upload ends in
        // /d6.mp4 and carries the video's bytes.
        pip.binding.btnPreStep.performClick()
        b.btnFromVideo.performClick()
        answer(Uri.fromFile(File(video)))
        TestServer.await { text(b.tvMusicName) == "d6" }
        nextThen(R.id.ivAddPic)
        TestServer.await { savedBgm().get("musicSrc").asString.endsWith("/d6.mp4") }
        assertArrayEquals(File(video).readBytes(), URL(savedBgm().get("musicSrc").asString).readBytes())

        pip.binding.btnPreStep.performClick()
        b.ivDeleteBgm.performClick()
        b.viewUseCheck.performClick()
        nextThen(R.id.ivAddPic)
        // After the music is deleted and not-use is ticked, the saved bgm keeps only the video
        // voice and the flag.
        val left = """{"videoVoice":0.5,"notUseBgmCheck":true}"""
        TestServer.await { draft().get("bgm").asString == left }
        // opened again: no music, and Next keeps it so
        open()
        assertEquals(View.GONE, bgm.binding.viewSelectMusic.visibility)
        nextThen(R.id.ivAddPic)
        TestServer.await { draft().get("status").asString == "7" }
        assertEquals(left, draft().get("bgm").asString)
    }

    @Test
    fun skippingThePictureSavesMakesTheVideoAndOpensTheWorksPage() {
        // With 100 units bought, the confirmation shows a balance of 100.
        TestServer.buyComputingPower(server, 100.0)
        open()
        // Ticking not-use lets Next pass without any music.
        bgm.binding.viewUseCheck.performClick()
        nextThen(R.id.ivJumpPic)
        // The message gives the balance and then the cost on two lines; the one-second video of d6
        // costs 0.5.
        assertEquals("当前剩余算力:100\n需要消耗算力:0.5", confirmCost())
        // After confirming, the draft ends at status 8 and the editor finishes, starting
        // PandoraEntryActivity on works/index.
        TestServer.await { editor.isFinishing }
        assertEquals("8", draft().get("status").asString)
        val works = shadowOf(editor).nextStartedActivity
        assertEquals(PandoraEntryActivity::class.java.name, works.component!!.className)
        assertEquals("works/index", works.getStringExtra("evrarexPath"))
        // The works intent carries ShareModule.evrarexTime unchanged.
        assertEquals(ShareModule.evrarexTime, works.getLongExtra("evrarexTime", 0))

        // The host is given a canceled result for the original request, yet the finish path still
        // reaches the SDK as a videoEditCallback global event.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // getEvraRexParams then answers with the evrarexTime inside a JSON string, which is the
        // second recorded message.
        sdk.call(sdk.module("ShareModule"), "getEvraRexParams", "[\"\", true]")
        assertEquals(listOf("globalEvent videoEditCallback: {\"path\":\"works/index\"}", "callback: \"{\\\"evrarexTime\\\":${ShareModule.evrarexTime}}\""), sdk.messages())
    }

    @Test
    fun pictureInPictureGivesTheCheckedCaptionAPictureOrAVideoThenFinishes() {
        TestServer.buyComputingPower(server, 100.0)
        // Status 7 opens directly on picture in picture with the draft's two captions, and the
        // first starts checked.
        open("7")
        val rows = pip.binding.rv
        val items = pip.mAdapter.items
        assertEquals(listOf("你好世界", "欢迎使用"), items.map { it.text })
        assertEquals(listOf(true, false), items.map { it.isChecked })
        // Tapping a row moves the single check to that row.
        row(rows, 1).performClick()
        assertEquals(listOf(false, true), items.map { it.isChecked })

        // Three bytes under a .png name are enough here: the picked file's path becomes the
        // checked caption's thumbnail.
        val image = File(editor.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        pip.binding.ivAdd.performClick()
        answer(Uri.fromFile(image))
        assertEquals(image.path, items[1].thumbnail)
        idle(100)
        row(rows, 1).findViewById<View>(R.id.iv_delete).performClick()
        // Deleting the picture sets the thumbnail to an empty string and unchecks the row; the
        // next tap checks the row again.
        assertEquals(listOf("", false), listOf(items[1].thumbnail, items[1].isChecked))
        row(rows, 1).performClick()
        assertEquals(listOf(false, true), items.map { it.isChecked })

        row(rows, 0).performClick()
        // A frame registered for the video gives the picker a cover image for the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888))
        pip.binding.ivAdd.performClick()
        answer(Uri.fromFile(File(video)))
        TestServer.await { !items[0].thumbnail.isNullOrEmpty() }
        // The caption keeps the video's own path, and its one-second length shows as 00:01.
        assertEquals(listOf(video, "00:01"), listOf(items[0].videoPath, items[0].duration))

        pip.binding.btnPreStep.performClick()
        assertEquals(2, editor.mBinding.mViewPager.currentItem)
        // Back goes to page 2, and goToPage(3) returns to this step without passing through Next
        // on the BGM page.
        editor.goToPage(3)
        pip.binding.btnNextStep.performClick()
        confirmCost()
        TestServer.await { editor.isFinishing }
        // afterCaptions is stored as a JSON string holding an array with one object per caption.
        val saved = JsonParser.parseString(draft().get("afterCaptions").asString).asJsonArray.map { it.asJsonObject }
        // the video itself is uploaded, not its cover frame
        assertArrayEquals(File(video).readBytes(), URL(saved[0].get("picInPicUrl").asString).readBytes())
        // Only the caption with a video has a picInPicUrl; the other has none, and the draft ends
        // at status 8.
        assertEquals(listOf("8", null), listOf(draft().get("status").asString, saved[1].get("picInPicUrl")))
    }

    @Test
    fun theComputingPowerCheckGoesOnFreeAsksOtherwiseAndRefusesAShortBalance() {
        open()
        var ran = 0
        // Kept so that the one-second video can be restored after the check of a file with unknown
        // length.
        val oneSecond = video
        // a file of unknown length costs nothing
        editor.mTaskDetail!!.filePath = File(editor.cacheDir, "unknown.mp4").apply { writeBytes(byteArrayOf(0)) }.path
        editor.getComputingRule { ran++ }
        TestServer.await { ran == 1 }

        // the 1 s video against the balance of an account that has bought none
        editor.mTaskDetail!!.filePath = oneSecond
        editor.getComputingRule { ran++ }
        // With no computing power bought, the balance of 0 falls short of the cost of 0.5; after
        // the confirm the toast reports the shortage, and since the action does not run, ran stays
        // at 1.
        assertEquals("当前剩余算力:0\n需要消耗算力:0.5", confirmCost())
        assertEquals("算力不足", toast())
        assertEquals(1, ran)
    }

    @Test
    fun aFailedPictureUploadStopsAndTheRestoredCheckIsKept() {
        TestServer.buyComputingPower(server, 100.0)
        val captions = """[{"text":"一","delFlg":"0"},{"text":"二","delFlg":"0","checked":true,"thumbnail":"/gone/pic.png"}]"""
        // The second caption is restored checked, with a thumbnail at a path that does not exist
        // on the device.
        open("7", ""","afterCaptions":${JSONObject.quote(captions)}""")
        val items = pip.mAdapter.items
        // Tapping the first caption moves the check to it, while the second keeps its restored
        // picture, whose upload is the one that fails.
        row(pip.binding.rv, 0).performClick()
        assertEquals(listOf(true, false), items.map { it.isChecked })

        // the second's picture, restored from a save, is gone from the device
        pip.binding.btnNextStep.performClick()
        confirmCost()
        // The failure toast carries index 1, the position of the second caption.
        TestServer.await { toast() == "第 1 项上传失败" }
        idle(1000)
        // A further second of looper time shows that the failure leaves no loading indicator,
        // keeps the editor open, and leaves the status at 7.
        assertFalse(LoadingUtils.isShowing() || editor.isFinishing)
        assertEquals("7", draft().get("status").asString)
    }
}
