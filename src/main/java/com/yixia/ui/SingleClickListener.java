/*
 * Click listener base that forwards to onSingleClick only when 1000 ms have passed since this
 * instance's last accepted click.
 */
package com.yixia.ui;

import android.view.View;

/**
 * 忽略间隔太短的重复点击
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            // Time moves only on accepted clicks; since lastClickTime starts at 0, the first click
            // always passes.
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
