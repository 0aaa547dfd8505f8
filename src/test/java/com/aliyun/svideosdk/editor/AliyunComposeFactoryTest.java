package com.aliyun.svideosdk.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AliyunComposeFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void composeWritesTheImportedProjectOrReportsAMissingClip() throws Exception {
        File video = new File(getClass().getResource("/video/portrait_72x128_1s.mp4").toURI());
        File out = new File(context.getCacheDir(), "out.mp4");

        List<String> events = compose(project(video.getPath()), out.getPath());
        assertEquals(Arrays.asList("onComposeProgress[0]", "onComposeProgress[100]", "onComposeCompleted"), events);
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(out.toPath()));

        events = compose(project(video.getPath(), video.getParent() + "/gone.mp4"), out.getPath() + "2");
        assertEquals("onComposeError[-2]", events.get(events.size() - 1));
        assertTrue(!new File(out.getPath() + "2").exists());
    }

    private String project(String... sources) {
        AliyunIImport importer = AliyunImportCreator.getImportInstance(context);
        for (String source : sources) {
            importer.addMediaClip(new AliyunVideoClip.Builder().source(source).startTime(0).endTime(1000).duration(1000).build());
        }
        return importer.generateProjectConfigure();
    }

    /** Composes and gives the callback's calls in order, up to the completion or the error. */
    private List<String> compose(String projectPath, String outPath) throws InterruptedException {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch ended = new CountDownLatch(1);
        ComposeAndUploadCallBack callback = (ComposeAndUploadCallBack) Proxy.newProxyInstance(
                ComposeAndUploadCallBack.class.getClassLoader(), new Class<?>[]{ComposeAndUploadCallBack.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    if (!method.getName().equals("onComposeProgress")) {
                        ended.countDown();
                    }
                    return null;
                });
        AliyunIVodCompose compose = AliyunComposeFactory.createAliyunVodCompose();
        compose.init(context);
        compose.compose(projectPath, outPath, callback);
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        return events;
    }
}
