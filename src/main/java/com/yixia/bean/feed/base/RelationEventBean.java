/*
 * Mutable event payload of two booleans and a suid string, all filled through setters; showDialog
 * defaults to false, so an event built without setShowDialog(true) asks for no prompt.
 */
package com.yixia.bean.feed.base;

/**
 * 关注关系同步事件：b 为是否关注，suid 为对方用户id，showDialog 为是否弹出提示
 */
public class RelationEventBean {

    private boolean b;
    private String suid;
    private boolean showDialog;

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

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
