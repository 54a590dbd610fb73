/*
 * Mutable event payload of a boolean plus the string ids smid and scmtId, filled through setters;
 * unset fields stay false and null.
 */
package com.yixia.bean.feed.base;

/**
 * 好评论点赞同步事件：b 为是否已赞，smid 为帖子id，scmtId 为评论id
 */
public class GoodCommentDataEvent {

    private boolean b;
    private String smid;
    private String scmtId;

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

    public String getScmtId() {
        return scmtId;
    }

    public void setScmtId(String scmtId) {
        this.scmtId = scmtId;
    }
}
