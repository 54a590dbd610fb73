/*
 * Defines what a host provides to the image browser and what it receives back: a context, a
 * container and an image loader going in; page changes, the end of the exit animation and a finish
 * request coming out.
 */
package com.yixia.widget.thumb;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 图片浏览器的宿主：提供容器和取图方式，接收翻页和关闭
 */
public interface ThumbBrowserCallback {

    Context getContext();

    /**
     * 放浏览器的容器，浏览器加在它的最底层
     */
    ViewGroup getPhotoContainer();

    MediaLoader createImageLoader();

    void onPageSelected(BasePhotoView view, int position, BeanViewInfo item, int total);

    /**
     * 退出动画结束
     */
    void onDismiss();

    void finishActivity();
}
