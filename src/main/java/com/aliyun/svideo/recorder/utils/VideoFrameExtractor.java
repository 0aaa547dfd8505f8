/*
 * Opens a video by path and returns a bitmap of the sync frame closest to time zero, or null when
 * reading fails.
 */
package com.aliyun.svideo.recorder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class VideoFrameExtractor {
    public static Bitmap extractFirstFrame(Context context, String  videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            // 获取第一帧图片（时间为 0 表示第一帧）
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            // Errors, such as a path that can't be read, are only logged, so the caller gets null.
            ex.printStackTrace();
        } finally {
            retriever.release(); // 必须调用，避免资源泄漏
        }
        return bitmap;
    }
}
