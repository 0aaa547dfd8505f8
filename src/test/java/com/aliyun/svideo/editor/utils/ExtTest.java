/*
 * Checks that downLoadFile reports a failed download by calling back with one fixed text instead
 * of a path, and leaves no partial file. The request goes to a local test server that starts
 * before the call and is always stopped in the finally block.
 */
package com.aliyun.svideo.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import aixserver.AixApiServer;
import aixserver.TestServer;
import kotlin.Unit;

/** A download that works is on the editors' tests' path; here the one that fails, whose exact text the editors look for. */
@RunWith(RobolectricTestRunner.class)
public class ExtTest {

    @Test
    public void aFailedDownloadGivesExactly下载失败AndLeavesNoFile() {
        AixApiServer server = TestServer.INSTANCE.start();
        try {
            String dir = ExtKt.getVideoDownLoadPath(RuntimeEnvironment.getApplication());
            // The callback may run later, so its argument goes into a one-element array the lambda
            // can write, and await below polls until it is non-null.
            String[] result = new String[1];
            ExtKt.downLoadFile(dir, server.storageHost() + "/aix-1250000000/missing.mp4", "missing.mp4", path -> {
                result[0] = path;
                return Unit.INSTANCE;
            });
            TestServer.INSTANCE.await(() -> result[0] != null);

            assertEquals("下载失败", result[0]);
            // Nothing may be left under the download directory under the requested name, not even
            // an empty or partial file.
            assertFalse(new File(dir, "missing.mp4").exists());
        } finally {
            TestServer.stop(server);
        }
    }
}
