/*
 * Holds a card as plain fields with accessors, for Gson to fill from the server's JSON and to
 * write back.
 */
package com.aliyun.svideo.editor.bean;

/**
 * A nameplate (人设名牌). flag ("1" shown, "0" hidden) is the client's own; defaultFlg 1 marks the
 * user's default card.
 */
public class CardInfo {
    private String id;
    private String name;
    /**
     * The three lines of introduction. They bear the same names as the keys of TaskDetail's plate
     * JSON.
     */
    private String infoOne;
    private String infoTwo;
    private String infoThree;
    /**
     * An int, unlike flag, which is text. It is 0 when the JSON leaves it out.
     */
    private int defaultFlg;
    /**
     * Has only a getter, so this value comes only from parsed JSON and is never set through the
     * class.
     */
    private String createTime;
    /**
     * Null after parsing JSON that lacks it, until the client sets it.
     */
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfoOne() {
        return infoOne;
    }

    public void setInfoOne(String infoOne) {
        this.infoOne = infoOne;
    }

    public String getInfoTwo() {
        return infoTwo;
    }

    public void setInfoTwo(String infoTwo) {
        this.infoTwo = infoTwo;
    }

    public String getInfoThree() {
        return infoThree;
    }

    public void setInfoThree(String infoThree) {
        this.infoThree = infoThree;
    }

    public int getDefaultFlg() {
        return defaultFlg;
    }

    public void setDefaultFlg(int defaultFlg) {
        this.defaultFlg = defaultFlg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
