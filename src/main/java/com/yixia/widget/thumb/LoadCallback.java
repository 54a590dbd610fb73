/*
 * Generic result callback: the loaded resource on success, or an optional error drawable on
 * failure.
 */
package com.yixia.widget.thumb;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果，在主线程回调
 */
public interface LoadCallback<T> {

    void onSuccess(T resource);

    /**
     * @param errorDrawable 加载失败时显示的图，可为null
     */
    void onFailure(Drawable errorDrawable);
}
