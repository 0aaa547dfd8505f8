/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): makes a compose. It
 * reads the project file that the importer wrote (a project with no clips is not read) and checks every clip's source; the SDK's renderer
 * is not rebuilt, so the output gets the first clip's source as it is. Error codes: -1 the project
 * cannot be read, -2 a clip's source is not a file, -3 the output cannot be written.
 */
package com.aliyun.svideosdk.editor.impl;

import android.content.Context;

import com.aliyun.svideosdk.editor.AliyunIVodCompose;
import com.aliyun.svideosdk.editor.ComposeAndUploadCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AliyunComposeFactory {
    public static AliyunIVodCompose createAliyunVodCompose() {
        return new FileCompose();
    }

    private static class FileCompose implements AliyunIVodCompose {
        private volatile boolean cancelled;

        @Override
        public void init(Context context) {
            // nothing to set up
        }

        @Override
        public int compose(String projectPath, String outPath, ComposeAndUploadCallBack callback) {
            new Thread(() -> {
                File[] sources;
                try {
                    JSONArray clips = new JSONObject(new String(Files.readAllBytes(Paths.get(projectPath)),
                            StandardCharsets.UTF_8)).getJSONArray("clips");
                    sources = new File[clips.length()];
                    for (int i = 0; i < sources.length; i++) {
                        sources[i] = new File(clips.getJSONObject(i).getString("source"));
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    sources = new File[0];
                }
                if (sources.length == 0) {
                    callback.onComposeError(-1);
                    return;
                }
                for (int i = 0; i < sources.length; i++) {
                    if (!sources[i].isFile()) {
                        callback.onComposeError(-2);
                        return;
                    }
                    callback.onComposeProgress(100 * i / sources.length);
                }
                if (cancelled) {
                    return;
                }
                try {
                    Files.copy(sources[0].toPath(), Paths.get(outPath), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    callback.onComposeError(-3);
                    return;
                }
                callback.onComposeProgress(100);
                callback.onComposeCompleted();
            }).start();
            return 0;
        }

        @Override
        public void cancelCompose() {
            cancelled = true;
        }

        @Override
        public void release() {
            cancelled = true;
        }
    }
}
