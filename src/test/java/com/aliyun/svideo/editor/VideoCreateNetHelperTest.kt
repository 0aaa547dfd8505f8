/*
 * Calls VideoCreateNetHelper's requests against the server TestServer starts and checks the parsed
 * results, the failure texts and the event codes posted. TestServer.result and TestServer.failure
 * hand each call its success and failure callbacks and wait for the answer, returning the value or
 * the failure text. Events is registered on EventBusHelper before each test and unregistered
 * after, so a test sees only the codes its own calls posted.
 */
package com.aliyun.svideo.editor

import aixserver.AixApiServer
import aixserver.TestServer
import com.aliyun.svideo.base.MyApplication
import com.aliyun.svideo.editor.adapter.CustomeGsonAdapter
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.bean.DataPage
import com.aliyun.svideo.editor.bean.MusicInfo
import com.aliyun.svideo.editor.bean.MusicTabInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.PicInfo
import com.aliyun.svideo.editor.bean.RequestMusic
import com.aliyun.svideo.editor.bean.Subtitle
import com.aliyun.svideo.editor.bean.TaskDetail
import com.aliyun.svideo.editor.bean.WordStyle
import com.aliyun.svideo.editor.utils.ImageUtils
import com.aliyun.ugsv.common.event.EventBusHelper
import com.aliyun.ugsv.common.event.EventCode
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoCreateNetHelperTest {
    private lateinit var server: AixApiServer
    private val events = TestServer.Events()

    @Before
    fun start() {
        server = TestServer.start()
        EventBusHelper.register(events)
    }

    @After
    fun stop() {
        EventBusHelper.unregister(events)
        TestServer.stop(server)
    }

    /**
     * Takes the data member of a raw answer, for helpers whose success value is the whole response
     * text.
     */
    private fun data(answer: String) = JsonParser.parseString(answer).asJsonObject.get("data")

    @Test
    fun draftIsReadSavedInPartAndMade() {
        // how the subtitle screen makes a draft: a caption task, polled until done
        val task = TestServer.post("/aix-api/server/video/createCaptions",
            """{"path":"/sdcard/a.mp4","url":"https://cdn/a.mp4","picUrl":"","duration":7000,"fileSize":9}""")
        var draftId = ""
        // The async task is polled until executeStatus is "2". Its content then holds the new
        // draft's id.
        TestServer.await {
            val state = TestServer.post("/aix-api/server/asynTask/getAsynTaskById?id=" + task.asJsonObject.get("id").asString, "{}")
            draftId = state.asJsonObject.get("content")?.asString ?: ""
            state.asJsonObject.get("executeStatus").asString == "2"
        }

        val draft = TestServer.result<TaskDetail> { ok, fail -> VideoCreateNetHelper.getInfo(draftId, ok, fail) }
        assertEquals("1", draft.status)
        val rows: List<Subtitle> = Gson().fromJson(draft.originalCaptions, object : TypeToken<List<Subtitle>>() {}.type)
        // The 7000 ms video is split into three captions starting every 7000 / 3 = 2333 ms. The
        // last word ends at the full duration.
        assertEquals(listOf(0L, 2333L, 4666L), rows.map { it.startTime })
        assertEquals(7000L, rows.last().words.last().endTime)

        // Only id, status and title are sent. The returned draft still has the URL and captions
        // from creation, so a partial save merges into the stored draft.
        val part = TaskDetail().apply { id = draftId; status = "4"; title = """{"content":"Hi","flag":"1"}""" }
        val saved = TestServer.result<TaskDetail?> { ok, fail -> VideoCreateNetHelper.save(part, ok, fail) }!!
        assertEquals("4", saved.status)
        assertEquals("https://cdn/a.mp4", saved.originalFileUrl)
        assertEquals(draft.originalCaptions, saved.originalCaptions)

        TestServer.result<String> { ok, fail -> VideoCreateNetHelper.createVideoClips(draftId, ok, fail) }
        // createVideoClips moves the draft to status "8".
        assertEquals("8", TestServer.result<TaskDetail> { ok, fail -> VideoCreateNetHelper.getInfo(draftId, ok, fail) }.status)

        val gone = TestServer.failure<TaskDetail> { ok, fail -> VideoCreateNetHelper.getInfo("404", ok, fail) }
        // An unknown id fails with text starting "E10001 " and posts exactly one
        // EVENT_DATA_CHANGE.
        assertTrue(gone, gone.startsWith("E10001 "))
        assertEquals(listOf(EventCode.EVENT_DATA_CHANGE), events.codes)
    }

    @Test
    fun musicTabsAndPagesOfMaterials() {
        val tabs = TestServer.result<List<MusicTabInfo>> { ok, fail ->
            VideoCreateNetHelper.getMusicTabList(musicTabListSuccess = ok, onFail = fail)
        }
        assertEquals(listOf("热门", "轻快", "舒缓"), tabs.map { it.tabName })
        val page = TestServer.result<DataPage<MusicInfo>> { ok, fail ->
            VideoCreateNetHelper.getMusicList(Gson().toJson(RequestMusic(tabs[0].musicStyle, "", 2, 2)), ok, fail)
        }
        assertEquals(listOf("Summer Run"), page.list.map { it.musicName })
        // Page 2 with page size 2 out of 3 holds only the last item, so hasMore is false.
        assertEquals(3, page.totalCount)
        assertFalse(page.hasMore())
        val found = TestServer.result<DataPage<MusicInfo>> { ok, fail ->
            VideoCreateNetHelper.getMusicList(Gson().toJson(RequestMusic("", "River", 1, 20)), ok, fail)
        }
        assertEquals(60, found.list.single().musicDuration)
    }

    @Test
    fun nameplatesKeepOneDefault() {
        // Ann is saved as the default first, then Bo without the flag.
        for ((name, default) in listOf("Ann" to 1, "Bo" to 0)) {
            TestServer.result<Unit> { ok, fail ->
                VideoCreateNetHelper.saveCardInfo(CardInfo().apply { this.name = name; defaultFlg = default }, { ok(Unit) }, fail)
            }
        }
        fun cards(): List<CardInfo> = Gson().fromJson(data(TestServer.result { ok, fail -> VideoCreateNetHelper.getCardList(ok, fail) }),
            object : TypeToken<List<CardInfo>>() {}.type)
        fun default() = data(TestServer.result { ok, fail -> VideoCreateNetHelper.getDefaultCard(ok, fail) })
        // The list comes newest first, so Bo is row 0.
        assertEquals(listOf("Bo", "Ann"), cards().map { it.name })
        val bo = cards()[0]

        TestServer.result<String> { ok, fail -> VideoCreateNetHelper.setDefaultCard(CardInfo().apply { id = bo.id; defaultFlg = 1 }, ok, fail) }
        assertEquals("Bo", default().asJsonObject.get("name").asString)

        TestServer.result<String> { ok, fail -> VideoCreateNetHelper.deleteCard(bo.id, ok, fail) }
        // Deleting the default leaves none: getDefault's data is JSON null, and Ann does not take
        // over.
        assertTrue(default().isJsonNull)
        assertEquals(listOf("Ann"), cards().map { it.name })
    }

    @Test
    fun templatesOfEachTypeAndCancelledCallsStaySilent() {
        val covers = TestServer.result<List<MyCaptionResource>> { ok, fail -> VideoCreateNetHelper.getCoverStyleList(ok, fail) }
        assertEquals(listOf("c1", "c2"), covers.map { it.id })
        assertEquals(0.3f, covers[0].contentList.single().y)
        val contentStyles = data(TestServer.result { ok, fail -> VideoCreateNetHelper.getContentStyleList(ok, fail) })
        assertEquals(2, contentStyles.asJsonArray.size())
        val highlights = TestServer.result<List<WordStyle>> { ok, fail -> VideoCreateNetHelper.getHighlightStyleList(ok, fail) }
        assertEquals("#007AFF", Gson().fromJson(highlights[1].content, MyCaptionResource.Item::class.java).color)

        var answered = false
        VideoCreateNetHelper.getCoverStyleList({ answered = true }, { answered = true })
        // Once cancelAllRequests has run, neither callback of the pending call fires, although the
        // list request is then answered.
        VideoCreateNetHelper.cancelAllRequests()
        TestServer.post("/aix-api/server/apiVideoTpl/list?type=1", "")
        assertFalse(answered)
    }

    @Test
    fun listsAnsweredWithoutDataFail() {
        val bare = TestServer.withoutData(server) { true }
        try {
            // A list answered without data fails with "返回数据异常" rather than giving an empty list.
            assertEquals("返回数据异常", TestServer.failure<List<MyCaptionResource>> { ok, fail -> VideoCreateNetHelper.getCoverStyleList(ok, fail) })
            assertEquals("返回数据异常", TestServer.failure<List<MusicTabInfo>> { ok, fail ->
                VideoCreateNetHelper.getMusicTabList(musicTabListSuccess = ok, onFail = fail)
            })
        } finally {
            // bare is stopped in finally, even when an assert fails.
            bare.stop(0)
        }
    }

    @Test
    fun previewsAreRenderedPerLayer() {
        val layers = listOf(
            MyCaptionResource.Item().apply { desc = "标题"; content = "Hello"; fontSize = 20; y = 0.3f },
            MyCaptionResource.Item().apply { desc = "高亮"; content = "you"; fontSize = 10 })
        val pictures = TestServer.result<List<PicInfo>> { ok, fail -> VideoCreateNetHelper.getPreviewUrl(Gson().toJson(layers), ok, fail) }
        // Each layer is rendered separately, and desc and y come back as sent.
        assertEquals(listOf("标题", "高亮"), pictures.map { it.desc })
        assertEquals(0.3f, pictures[0].y)
        assertEquals(listOf(100, 30), listOf(pictures[0].width, pictures[0].height))
        // The title's width of 100 is also the width of the image decoded from its base64.
        assertEquals(100, ImageUtils.getBitmapFromBase64(pictures[0].base64Image).width)

        val line = TestServer.result<PicInfo?> { ok, fail -> VideoCreateNetHelper.getSubtitlePreviewUrl(Gson().toJson(layers), ok, fail) }!!
        // getSubtitlePreviewUrl renders all the layers as one picture, 130 wide and 30 high.
        assertEquals(listOf(130, 30), listOf(line.width, line.height))
    }

    @Test
    fun aRefusedTokenIsPostedAsTokenError() {
        // With a token the server refuses, the call fails with text starting "401 " and posts
        // EVENT_TOKEN_ERROR once.
        MyApplication.getInstance().token = "expired-token"
        val error = TestServer.failure<String> { ok, fail -> VideoCreateNetHelper.getCardList(ok, fail) }
        assertTrue(error, error.startsWith("401 "))
        assertEquals(listOf(EventCode.EVENT_TOKEN_ERROR), events.codes)
    }

    @Test
    fun gsonAdapterReadsNullAsEmptyAndJsonAsText() {
        val gson = GsonBuilder().registerTypeAdapter(String::class.java, CustomeGsonAdapter()).create()
        val template = gson.fromJson("""{"id":null,"content":[{"desc":"标题"}]}""", MyCaptionResource::class.java)
        // CustomeGsonAdapter reads a JSON null String field as an empty string.
        assertEquals("", template.id)
        // An array in a String field is kept as its JSON text.
        assertEquals("""[{"desc":"标题"}]""", template.content)
    }
}
