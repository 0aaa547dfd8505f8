/*
 * Checks under Robolectric that AUIVideoEditor.startEditor writes a project JSON with one clip per
 * picked path and a portrait 720x1080 output for a rotated first video, then starts
 * VideoSubtitleEditActivity with that file's path in the extra "projectJsonPath". It also checks
 * that an empty pick starts nothing.
 */
package com.aliyun.svideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AUIVideoEditorTest {
    /**
     * The activity is built and resumed for each test instance. It is the context given to
     * startEditor, and its shadow records the intents started from it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void startEditorImportsEveryPickedVideoAndOpensTheSubtitleEditor() throws Exception {
        // The duration asserts below expect these resources to last 2000 ms and 1000 ms.
        String rotated = new File(getClass().getResource("/video/rotated90_96x64_2s.mp4").toURI()).getPath();
        String portrait = new File(getClass().getResource("/video/portrait_72x128_1s.mp4").toURI()).getPath();

        AUIVideoEditor.startEditor(activity, Arrays.asList(rotated, portrait));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aliyun.svideo.editor.VideoSubtitleEditActivity", intent.getComponent().getClassName());
        // The intent carries only the project's path, so the project is read back from disk as
        // UTF-8 JSON.
        JSONObject project = new JSONObject(new String(
                Files.readAllBytes(Paths.get(intent.getStringExtra("projectJsonPath"))), StandardCharsets.UTF_8));
        JSONArray clips = project.getJSONArray("clips");
        // The clips keep the order of the picked list.
        assertEquals(2, clips.length());
        assertEquals(rotated, clips.getJSONObject(0).getString("source"));
        assertEquals(2000, clips.getJSONObject(0).getLong("duration"));
        assertEquals(portrait, clips.getJSONObject(1).getString("source"));
        assertEquals(1000, clips.getJSONObject(1).getLong("duration"));
        // the first video, 96x64 turned by 90 degrees, is shown 64x96: 720 wide gives 1080 high
        assertEquals(720, project.getJSONObject("videoParam").getInt("outputWidth"));
        assertEquals(1080, project.getJSONObject("videoParam").getInt("outputHeight"));
    }

    @Test
    public void startEditorStartsNothingWhenThePickerGaveNoPaths() {
        AUIVideoEditor.startEditor(activity, Collections.emptyList());

        // getNextStartedActivity returns null when no start was recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
