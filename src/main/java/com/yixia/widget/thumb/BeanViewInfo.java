/*
 * One browsable image, given by its URL and its source bounds on screen.
 */
package com.yixia.widget.thumb;

import android.graphics.Rect;

/**
 * 浏览器里的一张图：地址和它在原页面上的位置(屏幕坐标)，用于放大进入和缩小退出
 */
public interface BeanViewInfo {

    String getUrl();

    Rect getBounds();
}
