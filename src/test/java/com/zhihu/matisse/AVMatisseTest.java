package com.zhihu.matisse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVMatisseTest {
    @Test
    public void pickedDocumentsBecomeLocalFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AVMatisse.from(activity).choose(MimeType.ofVideo(), false).maxSelectable(20).forResult(10000);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(10000, request.requestCode);

        Uri document = Uri.parse("content://media.documents/document/video%3A7");
        byte[] bytes = {1, 2, 3, 4};
        shadowOf(activity.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(bytes));
        List<String> paths = AVMatisse.obtainPathResult(new Intent().setData(document));
        assertEquals(1, paths.size());
        File copy = new File(paths.get(0));
        assertTrue(copy.getPath().startsWith(activity.getFilesDir().getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        assertEquals("/sdcard/a.mp4", AVMatisse.obtainPathResult(new Intent().setData(Uri.parse("file:///sdcard/a.mp4"))).get(0));
        assertTrue(AVMatisse.obtainPathResult(null).isEmpty());
    }
}
