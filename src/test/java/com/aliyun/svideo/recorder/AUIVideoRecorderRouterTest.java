/*
 * Checks that jumpEditor turns one recorded file into a project JSON file and starts the subtitle
 * editor. The editor gets the word id, the file's path and the project file's path. A bare
 * Activity is enough as the caller, and the input is a 1-second 72 x 128 video from the test
 * resources. The clip's length and the output size are then read back from the written JSON.
 */
package com.aliyun.svideo.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AUIVideoRecorderRouterTest {

    @Test
    public void jumpEditorWritesTheRecordedClipsProjectAndOpensTheSubtitleEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The resource must be on the test classpath; toURI and File turn its URL into a plain
        // file path.
        String video = new File(getClass().getResource("/video/portrait_72x128_1s.mp4").toURI()).getPath();

        AUIVideoRecorderRouter.jumpEditor(activity, video, "w7");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aliyun.svideo.editor.VideoSubtitleEditActivity", intent.getComponent().getClassName());
        assertEquals("w7", intent.getStringExtra("wordId"));
        assertEquals(video, intent.getStringExtra("videoLocalPath"));
        JSONObject project = new JSONObject(new String(
                Files.readAllBytes(Paths.get(intent.getStringExtra("projectJsonPath"))), StandardCharsets.UTF_8));
        JSONObject clip = project.getJSONArray("clips").getJSONObject(0);
        assertEquals(video, clip.getString("source"));
        // duration and endTime both equal the whole file's 1000 ms, so the clip covers the entire
        // source.
        assertEquals(1000, clip.getLong("duration"));
        assertEquals(1000, clip.getLong("endTime"));
        // RecorderConfig: 720 wide at 9:16
        assertEquals(720, project.getJSONObject("videoParam").getInt("outputWidth"));
        assertEquals(1280, project.getJSONObject("videoParam").getInt("outputHeight"));
    }
}
