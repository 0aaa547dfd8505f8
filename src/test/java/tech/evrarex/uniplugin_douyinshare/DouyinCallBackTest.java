/*
 * Checks that DouyinCallBack, when started by Douyin's share answer, deletes the file named in the
 * answer's state only when that file lies inside the app's external files folder. answer() builds
 * the answer Intent with the SDK's extra keys and runs the activity through setup(), so any
 * deletion has already happened by the time it returns.
 */
package tech.evrarex.uniplugin_douyinshare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DouyinCallBackTest {

    /** Douyin's answer to a share whose state named the file. */
    private static DouyinCallBack answer(File file) {
        Intent intent = new Intent().putExtra(DouYinOpenApiFactory.EXTRA_TYPE, Share.Response.TYPE)
                .putExtra(DouYinOpenApiFactory.EXTRA_STATE, file.getPath());
        return Robolectric.buildActivity(DouyinCallBack.class, intent).setup().get();
    }

    @Test
    public void theShareAnswerDeletesTheCopyOnlyInsideTheExternalFilesDir() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File copy = new File(dir, "a.mp4");
        File outside = new File(dir.getParentFile(), "b.mp4");
        assertTrue(copy.createNewFile() && outside.createNewFile());

        assertTrue(answer(copy).isFinishing());
        assertFalse(copy.exists());

        // This path's text begins inside the folder, but ../ leads out to the same b.mp4 created
        // above, which must survive.
        answer(new File(dir, "../b.mp4"));
        assertTrue(outside.exists());
    }
}
