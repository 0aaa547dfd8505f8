/*
 * Drives DouyinShareModule through the uni-app host's SDK instance and checks what the module
 * sends to the other app. For both shares, the _doc video in the host's app folder is copied into
 * the external files folder and handed over as a content URI from the app's FileProvider, and the
 * original is kept. setUp clears FileProvider's root cache, starts the host so its SDK instance
 * exists, and writes the source video. install() marks a package as installed, call() invokes a
 * module method with JSON text as its arguments, and sharedVideo() reads the shared file back
 * through the content resolver.
 */
package tech.evrarex.uniplugin_douyinshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class PluginModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UniSDKInstance sdk;
    private File source;
    private File copy;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it read first, and each test has another external files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        sdk = PandoraEntryActivity.getUniSDKInstance();
        // the uni-app file _doc/a.mp4
        source = new File(app.getExternalFilesDir(null).getParentFile(), "apps/__UNI__EDEECBF/doc/a.mp4");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        // The copy is expected under the same name directly in the external files dir. The Douyin
        // test compares the state extra with this absolute path.
        copy = new File(app.getExternalFilesDir(null), "a.mp4");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void call(String method, String args) throws Exception {
        sdk.call(sdk.module("DouyinShareModule"), method, args);
    }

    /** The file that the other app is handed in the share intent, read through its URI. */
    private String sharedVideo(Intent sent) throws Exception {
        // Only the first entry of the EXTRA_STREAM list is read. The checks that follow require a
        // content URI from the app's own provider, not a file path.
        Uri uri = sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", uri.getScheme());
        assertEquals("tech.evrarex.aix.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void shareToDouYinCopiesTheVideoAndSendsItsUriToDouyin() throws Exception {
        install("com.ss.android.ugc.aweme.lite");
        call("shareToDouYin", "[{\"path\":\"_doc/a.mp4\"}]");

        assertTrue(source.exists());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme.lite", sent.getPackage());
        assertEquals(DouyinCallBack.class.getName(), sent.getStringExtra("callerLocalEntry"));
        // The state carries the copy's path, which DouyinCallBack deletes when Douyin answers, as
        // DouyinCallBackTest checks.
        assertEquals(copy.getAbsolutePath(), sent.getStringExtra("state"));
        assertEquals("video", sharedVideo(sent));
    }

    @Test
    public void shareToKuaiShouSendsACopyOfTheVideoAndTheAnswerDeletesIt() throws Exception {
        install("com.smile.gifmaker");
        call("shareToKuaiShou", "[{\"path\":\"_doc/a.mp4\"}]");

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.smile.gifmaker", sent.getPackage());
        assertArrayEquals(new String[]{"nebula_app", "kwai_app"}, sent.getStringArrayExtra("platforms"));
        assertEquals("video", sharedVideo(sent));

        // Kuaishou's answer to the session
        app.sendBroadcast(new Intent(KwaiOpenAPI.ACTION_RESPONSE).setPackage(app.getPackageName())
                .putExtra(KwaiOpenAPI.EXTRA_SESSION_ID, sent.getStringExtra(KwaiOpenAPI.EXTRA_SESSION_ID))
                .putExtra(KwaiOpenAPI.EXTRA_TRANSACTION, "SingleVideoPublish"));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // deletion can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copy.exists());
        assertTrue(source.exists());
    }

    @Test
    public void withoutTheAppOrAPathNothingIsShared() throws Exception {
        // No app is installed yet, so each call only shows a toast asking the user to install
        // Douyin, and then Kuaishou, first.
        call("shareToDouYin", "[{\"path\":\"_doc/a.mp4\"}]");
        assertEquals("请先安装抖音", ShadowToast.getTextOfLatestToast());
        call("shareToKuaiShou", "[{\"path\":\"_doc/a.mp4\"}]");
        assertEquals("请先安装快手", ShadowToast.getTextOfLatestToast());

        install("com.ss.android.ugc.aweme");
        // The app is present this time, but the argument has no path. Nothing happens: still two
        // toasts, no activity started, and the source untouched.
        call("shareToDouYin", "[{}]");

        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(source.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
