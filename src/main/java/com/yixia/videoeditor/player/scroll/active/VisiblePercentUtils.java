/*
 * Computes how much of an item view's height is on screen, as a whole percent from 0 to 100, and
 * stores the result on the given callback when one is passed.
 */
package com.yixia.videoeditor.player.scroll.active;

import android.graphics.Rect;
import android.view.View;

import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

/**
 * 可视百分比统计
 */
public class VisiblePercentUtils {

    /**
     * 获取可视百分比
     * @param view
     * @param callback
     * @return
     */
    public static int calculateVisiblePercent(View view, ScrollItemCallback callback) {
        int percent = 0;
        int visibleTop = 0;
        Rect rect = new Rect();
        int width = 0;
        if (view != null) {
            // width holds the view's height; a null, invisible, gone or zero-height view yields 0
            // and leaves the callback untouched.
            width = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        }
        if (width != 0) {
            // getLocalVisibleRect returning false means the view is fully clipped, so 0 is
            // returned without updating the callback.
            if (view.getLocalVisibleRect(rect)) {
                if (isTopVisible(rect)) {
                    // Example: height 400 with rect.top 100 leaves 300 visible, and 300 * 100 /
                    // 400 = 75.
                    visibleTop = width - rect.top;
                    percent = visibleTop * 100 / width;
                } else if (isBottomVisible(rect, width)) {
                    // Example: rect.bottom 200 of height 400 gives 50; if neither edge is clipped,
                    // the view counts as 100.
                    percent = rect.bottom * 100 / width;
                }else{
                    percent = 100;
                }
                // Without a callback, a fully visible view reports 99.
                if (callback == null && percent == 100) {
                    percent = percent - 1;
                }
                if (callback != null) {
                    callback.setVisiblePercent(percent);
                }
            }
        }
        return percent;
    }

    private static boolean isBottomVisible(Rect rect, int height) {
        return rect.bottom > 0 && rect.bottom < height;
    }

    private static boolean isTopVisible(Rect rect) {
        return rect.top > 0;
    }

}
