package com.yixia.videoeditor.home.data;

import java.io.Serializable;

/**
 * Unread counts the home page shows as dots on the bottom tabs.
 */
public class HomeNoticeBean implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
