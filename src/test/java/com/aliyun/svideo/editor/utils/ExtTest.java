package com.aliyun.svideo.editor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ExtTest {
    private String download(String dir, String url, String name) throws InterruptedException {
        String[] result = new String[1];
        ExtKt.downLoadFile(dir, url, name, path -> {
            result[0] = path;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void downloadGivesTheFileOrExactly下载失败() throws Exception {
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            String dir = ExtKt.getVideoDownLoadPath(context);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            String path = download(dir, base + "/v.mp4", "v.mp4");
            assertEquals(new File(dir, "v.mp4").getAbsolutePath(), path);
            assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));

            assertEquals("下载失败", download(dir, base + "/missing.mp4", "missing.mp4"));
            assertFalse(new File(dir, "missing.mp4").exists());
        } finally {
            server.stop(0);
        }
    }
}
