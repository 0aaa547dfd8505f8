/*
 * Mutable bean with getters and setters for both the server's fields (text, times, words, type,
 * code, delFlg) and the client's own. words starts as an empty list, while highLightInfos and both
 * styles stay null until set. The three-argument constructor fills only the times and the text, so
 * code is "" and delFlg "0" (kept). All times are in ms, and nothing here checks that an end comes
 * after its start.
 */
package com.aliyun.svideo.editor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One caption row, times in ms. Saved as JSON in a draft's originalCaptions / afterCaptions.
 * delFlg "1" marks a row cut from the video; code ("0".."2") picks its tag's background, type is
 * the tag's text. The rest is the client's own state: the cut clip (filePath), the
 * picture-in-picture choice (checked, thumbnail, videoPath, duration, picInPicUrl) and the styles.
 */
public class Subtitle {
    private String text;
    /**
     * A row from 1500 to 4200 lasts 2700 ms.
     */
    private long startTime;
    private long endTime;
    /**
     * Starts empty, but setWords can replace it with null.
     */
    private List<Word> words = new ArrayList<>();
    private String type;
    /**
     * "" until set, which matches none of the codes "0".."2".
     */
    private String code = "";
    /**
     * Rows start kept; only "1" marks a cut.
     */
    private String delFlg = "0";
    /**
     * The output path that AUIVideoEditor.getCopParams gives the crop of this row.
     */
    private String filePath;
    private boolean checked;
    private String thumbnail;
    private String videoPath;
    /**
     * Text, unlike the long times.
     */
    private String duration;
    private String picInPicUrl;
    /**
     * The plain and highlighted text styles, one template layer each. Both are null until chosen.
     */
    private MyCaptionResource.Item normalStyle;
    private MyCaptionResource.Item mHighLightStyle;
    /**
     * Neither constructor fills this; it is null until set.
     */
    private List<HighLightInfo> highLightInfos;
    private String combContent;

    public Subtitle() {
    }

    public Subtitle(long startTime, long endTime, String text) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.text = text;
    }

    /**
     * One recognised word (or character) of the row; highlightFlg 1 highlights it.
     */
    public static class Word {
        private String text;
        private long startTime;
        private long endTime;
        /**
         * 0 when absent, which leaves the word plain.
         */
        private int highlightFlg;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getHighlightFlg() {
            return highlightFlg;
        }

        public void setHighlightFlg(int highlightFlg) {
            this.highlightFlg = highlightFlg;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Word> getWords() {
        // Returns the live list, not a copy, so adding to it changes this row.
        return words;
    }

    public void setWords(List<Word> words) {
        // Stores the caller's list itself; passing null makes getWords return null.
        this.words = words;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(String delFlg) {
        // Any text is stored; nothing here limits it to "0" or "1".
        this.delFlg = delFlg;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPicInPicUrl() {
        return picInPicUrl;
    }

    public void setPicInPicUrl(String picInPicUrl) {
        this.picInPicUrl = picInPicUrl;
    }

    public MyCaptionResource.Item getNormalStyle() {
        // Returns the Item object itself, so editing it changes this row's style.
        return normalStyle;
    }

    public void setNormalStyle(MyCaptionResource.Item normalStyle) {
        this.normalStyle = normalStyle;
    }

    public MyCaptionResource.Item getmHighLightStyle() {
        // Returns the Item object itself, so editing it changes this row's highlight style.
        return mHighLightStyle;
    }

    public void setmHighLightStyle(MyCaptionResource.Item mHighLightStyle) {
        this.mHighLightStyle = mHighLightStyle;
    }

    public List<HighLightInfo> getHighLightInfos() {
        // Null unless set; callers must allow for a row without runs.
        return highLightInfos;
    }

    public void setHighLightInfos(List<HighLightInfo> highLightInfos) {
        this.highLightInfos = highLightInfos;
    }

    public String getCombContent() {
        return combContent;
    }

    public void setCombContent(String combContent) {
        this.combContent = combContent;
    }
}
