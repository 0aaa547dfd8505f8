/*
 * Stand-in for the maker's native short-video SDK (no registry serves it): makes the importer,
 * which writes a project as a JSON file, {"clips": [{source, startTime, endTime, duration}, ...],
 * "videoParam": {...}}, under <files dir>/projects/.
 */
package com.aliyun.svideosdk.importer.impl;

import android.content.Context;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.importer.AliyunIImport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AliyunImportCreator {
    public static AliyunIImport getImportInstance(Context context) {
        return new ProjectImport(new File(context.getFilesDir(), "projects"));
    }

    private static class ProjectImport implements AliyunIImport {
        private final File dir;
        private JSONArray clips = new JSONArray();
        private AliyunVideoParam param;

        ProjectImport(File dir) {
            this.dir = dir;
        }

        @Override
        public void addMediaClip(AliyunVideoClip clip) {
            try {
                clips.put(new JSONObject(clip.toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            this.param = param;
        }

        @Override
        public String generateProjectConfigure() {
            File file = new File(dir, UUID.randomUUID() + ".json");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                JSONObject project = new JSONObject().put("clips", clips);
                if (param != null) {
                    project.put("videoParam", new JSONObject(param.toString()));
                }
                out.write(project.toString().getBytes(StandardCharsets.UTF_8));
                return file.getAbsolutePath();
            } catch (IOException | JSONException e) {
                return null;
            }
        }

        @Override
        public void release() {
            clips = new JSONArray();
            param = null;
        }
    }
}
