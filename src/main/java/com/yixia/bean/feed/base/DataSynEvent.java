/*
 * Mutable event payload made of a boolean and an smid string, set and read in pairs; an instance
 * built without setters reads as false and null.
 */
package com.yixia.bean.feed.base;

/**
 * 点赞状态同步事件：b 为是否已赞，smid 为帖子id
 */
public class DataSynEvent {

    private boolean b;
    private String smid;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }
}
