/*
 * Reads a file's metadata through MediaMetadataRetriever and writes it out as one debug log line.
 * Nothing is returned to the caller.
 */
package com.aliyun.svideo.base.utils;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

/**
 * Logs what a video file holds: its duration, size, rotation and bit rate.
 */
public class VideoInfoUtils {
    public static void printVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad or unreadable path makes setDataSource throw a RuntimeException, which the
            // catch below logs. A key the file lacks comes back null and is printed as "null".
            retriever.setDataSource(path);
            Log.d("VideoInfoUtils", path
                    + " duration=" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    + " size=" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    + "x" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    + " rotation=" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    + " bitrate=" + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            Log.e("VideoInfoUtils", "cannot read " + path, e);
        } finally {
            // release runs on every path. Its IOException is ignored so that the finally block
            // never throws.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
