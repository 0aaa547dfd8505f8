/*
 * Holds one finished segment's data for the clip strip as values fixed at construction. duration
 * is the text shown and length is the number used in arithmetic; they are set separately, and
 * nothing here keeps them in step.
 */
package com.aliyun.svideo.recorder.bean;

import android.graphics.Bitmap;

/**
 * One recorded segment in the clip strip: its first frame, its length as shown, its file and its
 * length in milliseconds.
 */
public class Clip {
    private final Bitmap bitmap;
    private final String duration;
    private final String path;
    private final long length;

    public Clip(Bitmap bitmap, String duration, String path, long length) {
        this.bitmap = bitmap;
        this.duration = duration;
        this.path = path;
        this.length = length;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }
}
