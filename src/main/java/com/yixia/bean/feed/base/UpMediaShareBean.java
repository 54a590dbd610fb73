/*
 * Shared mutable record: callers get the one instance through getInstance, write the public fields
 * directly, and reSet returns them all to their defaults.
 */
package com.yixia.bean.feed.base;

/**
 * 分享上报的数据，全局一份，上报后清空
 */
public class UpMediaShareBean {

    private static UpMediaShareBean instance;

    public int source;// 来源
    public int module;// 模块
    public String smid;
    public int mtype;// 1 视频，2 图片
    public int way;// 分享的渠道
    public String impressionId;
    public int status;// 状态

    public static synchronized UpMediaShareBean getInstance() {
        // Created lazily inside a synchronized method, so concurrent first calls still get one
        // instance.
        if (instance == null) {
            instance = new UpMediaShareBean();
        }
        return instance;
    }

    /**
     * 清空所有字段，准备记录下一次分享
     */
    public void reSet() {
        source = 0;
        module = 0;
        smid = null;
        mtype = 0;
        way = 0;
        impressionId = null;
        status = 0;
    }
}
