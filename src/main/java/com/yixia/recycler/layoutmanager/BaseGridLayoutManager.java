/*
 * GridLayoutManager subclass that adds nothing; its only constructor takes a context and the span
 * count.
 */
package com.yixia.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 列表通用的GridLayoutManager
 */
public class BaseGridLayoutManager extends GridLayoutManager {

    public BaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
