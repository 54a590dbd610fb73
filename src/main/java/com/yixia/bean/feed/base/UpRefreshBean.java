/*
 * Shared mutable record filled in two steps: setRefreshBean stores the type, page and trigger,
 * setRefreshStatusBea stores the result, the getters read both, and reSet clears everything. The
 * class itself enforces no call order between these steps.
 */
package com.yixia.bean.feed.base;

/**
 * 刷新上报的数据，全局一份，上报后清空
 */
public class UpRefreshBean {

    private static UpRefreshBean instance;

    private int from;// 刷新类型
    private int source;// 页面
    private int refreshStyle;// 触发方式
    private int status;// 结果，0 成功
    private String errorMsg;

    public static synchronized UpRefreshBean getInstance() {
        // Same lazy, synchronized creation of the single instance as in UpMediaShareBean.
        if (instance == null) {
            instance = new UpRefreshBean();
        }
        return instance;
    }

    /**
     * 记录一次刷新：类型、页面和触发方式
     */
    public void setRefreshBean(int from, int source, int refreshStyle) {
        this.from = from;
        this.source = source;
        this.refreshStyle = refreshStyle;
    }

    /**
     * 记录刷新的结果
     */
    public void setRefreshStatusBea(int status, String errorMsg) {
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public int getFrom() {
        return from;
    }

    public int getSource() {
        return source;
    }

    public int getRefreshStyle() {
        return refreshStyle;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 清空所有字段，准备记录下一次刷新
     */
    public void reSet() {
        from = 0;
        source = 0;
        refreshStyle = 0;
        // Zero is also the status value that the field comment marks as success, so a cleared
        // record reads as successful until a result is set.
        status = 0;
        errorMsg = null;
    }
}
