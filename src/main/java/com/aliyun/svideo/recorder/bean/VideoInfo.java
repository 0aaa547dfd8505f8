/*
 * Carries the result of a recording as a plain bean with getters and setters. Being Serializable,
 * it can be put into an Intent extra or a Bundle whole. Every field stays null or 0 until its
 * setter runs.
 */
package com.aliyun.svideo.recorder.bean;

import java.io.Serializable;

/**
 * The recorded video that goes back to the recorder's caller: its local file, its length in
 * milliseconds and the seconds the teleprompter followed speech.
 */
public class VideoInfo implements Serializable {
    private String fileUrl;
    private long duration;
    /**
     * Whole seconds, unlike duration, which is in milliseconds; 0 when never set.
     */
    private int followDuration;
    private String filePath;
    private String name;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFollowDuration() {
        return followDuration;
    }

    public void setFollowDuration(int followDuration) {
        this.followDuration = followDuration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
