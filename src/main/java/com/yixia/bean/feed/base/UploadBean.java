/*
 * Read-only size and duration; FeedBean.isSmallVideo compares width and height, which both default
 * to 0 when absent.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 上传的媒体尺寸和时长
 */
public class UploadBean implements Serializable {

    private int width;
    private int height;
    private long length;// 时长，秒

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getLength() {
        return length;
    }
}
