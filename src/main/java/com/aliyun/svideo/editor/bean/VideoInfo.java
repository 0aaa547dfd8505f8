/*
 * Public fields, filled by whatever probes the video. Only the duration and the frame have
 * getters; width and height are read as fields. The frame stays in memory as long as this object
 * is referenced.
 */
package com.aliyun.svideo.editor.bean;

import android.graphics.Bitmap;

/**
 * What a local video's probe gives: duration in ms, size in pixels and a frame.
 */
public class VideoInfo {
    public long mDuration;
    public int mWidth;
    public int mHeight;
    public Bitmap mBitmap;

    public long getmDuration() {
        return mDuration;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }
}
