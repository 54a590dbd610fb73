/*
 * Mutable event payload made of a boolean and a suid string, filled through setters; before any
 * setter runs they read as false and null.
 */
package com.yixia.bean.feed.base;

/**
 * 拉黑状态同步事件：b 为是否拉黑，suid 为对方用户id
 */
public class BlackEventBean {

    private boolean b;
    private String suid;

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }
}
