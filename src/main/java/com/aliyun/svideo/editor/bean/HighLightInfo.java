/*
 * Public fields, with accessors only for keyword; text is set and read directly.
 */
package com.aliyun.svideo.editor.bean;

/**
 * One run of a subtitle's text, highlighted (keyword) or plain.
 */
public class HighLightInfo {
    public String text;
    public boolean keyword;

    public boolean isKeyword() {
        return keyword;
    }

    public void setKeyword(boolean keyword) {
        this.keyword = keyword;
    }
}
