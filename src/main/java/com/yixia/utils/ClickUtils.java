/*
 * Static throttle shared by the whole app: it remembers one last click, so a click on a different
 * view id always passes.
 */
package com.yixia.utils;

import android.view.View;

/**
 * 防止连续点击
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * 与上一次点击同一视图相隔不到0.5秒时返回false
     */
    public static boolean isNotFastClick(View v) {
        long now = System.currentTimeMillis();
        int id = v != null ? v.getId() : View.NO_ID;
        boolean fast = id == lastViewId && now - lastClickTime < MIN_INTERVAL;
        // Updated even for rejected clicks, so taps every 300 ms on one view stay rejected after
        // the first.
        lastClickTime = now;
        lastViewId = id;
        return !fast;
    }
}
