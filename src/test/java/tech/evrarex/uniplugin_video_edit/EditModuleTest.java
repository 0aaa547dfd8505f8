/*
 * Exercises VideoEditModule's startEdit from the uni-app host against the local AixApiServer that
 * TestServer starts fresh for each test and stops after it. The argument chooses the branch. A
 * draft with status 1 opens the subtitle editor, a draft with status 3 opens the create editor for
 * a result, a url opens the subtitle editor marked fromUniapp, and an empty argument opens a
 * document picker. Without the storage grant, only a permission request is made.
 * captionsOnceListed waits until the subtitle editor's caption list has rows.
 */
package tech.evrarex.uniplugin_video_edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.svideo.base.MyApplication;
import com.aliyun.svideo.editor.R;
import com.aliyun.svideo.editor.VideoCreateEditActivity;
import com.aliyun.svideo.editor.VideoSubtitleEditActivity;
import com.aliyun.svideo.editor.adapter.SubtitleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import aixserver.AixApiServer;
import aixserver.TestServer;
import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;

/** startEdit through the host, against the app server's stand-in (its seeded draft d1 has two captions). */
@RunWith(RobolectricTestRunner.class)
public class EditModuleTest {
    /**
     * The permissions expected in the host's last request when storage access is missing, in this
     * order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
    private AixApiServer server;
    private Activity host;
    private UniSDKInstance sdk;

    @Before
    public void setUp() {
        server = TestServer.INSTANCE.start();
        host = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        sdk = PandoraEntryActivity.getUniSDKInstance();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static SubtitleAdapter captionsOnceListed(Activity editor) {
        RecyclerView list = editor.findViewById(R.id.rv);
        // the clock runs too, for the screen's polling of the caption task
        TestServer.INSTANCE.await(() -> {
            // Under the paused main looper, delayed callbacks only become due when the clock
            // advances. Each poll moves it 100 ms while the server's thread completes the task.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return (SubtitleAdapter) list.getAdapter();
    }

    @Test
    public void aConvertedDraftOpensInTheSubtitleEditorWithItsCaptions() throws Exception {
        Intent intent = TestServer.INSTANCE.startEdit("\"id\":\"d1\",\"status\":\"1\",").intent;
        assertEquals(VideoSubtitleEditActivity.class.getName(), intent.getComponent().getClassName());

        SubtitleAdapter captions = captionsOnceListed(Robolectric.buildActivity(VideoSubtitleEditActivity.class, intent).setup().get());
        assertEquals(2, captions.getItemCount());
        // The seeded caption texts, hello world and welcome, in that order.
        assertEquals("你好世界", captions.getItem(0).getText());
        assertEquals("欢迎使用", captions.getItem(1).getText());
    }

    @Test
    public void anUnconvertedDraftOpensTheCreateEditorForAResultAndItsReturnReachesUniApp() throws Exception {
        String video = new File(getClass().getResource("/video/portrait_72x128_1s.mp4").toURI()).getPath();
        // First d1 is moved to status 6 with a local test video as filePath. The update endpoint
        // merges these fields into the stored draft.
        TestServer.INSTANCE.post("/aix-api/server/myDraft/update", "{\"id\":\"d1\",\"status\":\"6\",\"filePath\":\"" + video + "\"}");
        ShadowActivity.IntentForResult request = TestServer.INSTANCE.startEdit("\"id\":\"d1\",\"status\":\"3\",");
        assertEquals(VideoCreateEditActivity.class.getName(), request.intent.getComponent().getClassName());
        // The create editor is given the draft id. The status 6 set above then decides the page it
        // opens on.
        assertEquals("d1", request.intent.getStringExtra("id"));

        VideoCreateEditActivity editor = Robolectric.buildActivity(VideoCreateEditActivity.class, request.intent).setup().get();
        ViewPager2 pages = editor.findViewById(R.id.mViewPager);
        // status "6" is the BGM step, the third page
        TestServer.INSTANCE.await(() -> pages.getAdapter() != null && pages.getCurrentItem() == 2);
        // The editor is closed and the host is fed a cancelled result. Even a cancel makes the
        // module send uni-app the videoEditCallback event pointing to works/index, as its first
        // message.
        editor.finish();
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("globalEvent videoEditCallback: {\"path\":\"works/index\"}", sdk.messages().get(0));
    }

    @Test
    public void aUniAppVideoOpensInTheSubtitleEditorWhichCaptionsIt() throws Exception {
        // The url points into the server's own object storage, where each seeded music entry is
        // kept as silent WAV audio under music/<id>.wav. aix-1250000000 must equal the seed's
        // bucketName for the download to be found.
        String url = MyApplication.getInstance().apiUrl + "/cos/aix-1250000000/music/m1.wav";
        Intent intent = TestServer.INSTANCE.startEdit("\"url\":\"" + url + "\",\"duration\":\"6000\",\"picUrl\":\"\",\"path\":\"music/m1.wav\",").intent;
        assertEquals(VideoSubtitleEditActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromUniapp", false));
        assertEquals(url, intent.getStringExtra("fileUrl"));
        // duration goes in as the text "6000" but reaches the editor as an int extra.
        assertEquals(6000, intent.getIntExtra("duration", 0));
        assertEquals("music/m1.wav", intent.getStringExtra("filePath"));

        // downloaded, captioned by the server, then listed: one row per 3 s
        SubtitleAdapter captions = captionsOnceListed(Robolectric.buildActivity(VideoSubtitleEditActivity.class, intent).setup().get());
        // 6000 ms at one row per 3 s gives (6000 + 2999) / 3000 = 2 rows.
        assertEquals(2, captions.getItemCount());
    }

    @Test
    public void withNeitherUrlNorIdTheUserPicksVideosForTheSubtitleEditor() throws Exception {
        ShadowActivity.IntentForResult picker = TestServer.INSTANCE.startEdit("");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(10000, picker.requestCode);

        String video = new File(getClass().getResource("/video/portrait_72x128_1s.mp4").toURI()).getPath();
        // One picked video arrives as the result's data URI, even though multiple selection is
        // allowed. The module then writes a project JSON file and opens the subtitle editor with
        // that file's path.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(video))));
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoSubtitleEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(new File(editor.getStringExtra("projectJsonPath")).isFile());
    }

    @Test
    public void withoutTheStoragePermissionItAsksAndGoesNoFurther() throws Exception {
        sdk.call(sdk.module("VideoEditModule"), "startEdit", "[{\"id\":\"d1\",\"status\":\"1\"}]");

        assertArrayEquals(STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        shadowOf(host).getNextStartedActivityForResult(); // the permission request itself
        // Nothing follows the permission request: neither an editor nor the picker was started
        // while the grant is missing.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
