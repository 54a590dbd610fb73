/*
 * Read-only trio of string play addresses exposed through getters only; each may be null when
 * absent.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 视频的播放地址：l 低清，n 标清，m 高清
 */
public class PlayUrlsBean implements Serializable {

    private String l;
    private String n;
    private String m;

    public String getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public String getM() {
        return m;
    }
}
