/*
 * Single no-argument callback; the browser routes it to closing.
 */
package com.yixia.widget.thumb;

/**
 * 点击图片(未放大时)或拖动到可退出的距离
 */
public interface TapListener {

    void onTap();
}
