/*
 * Forwards clicks on the more button to onMoreClick, ignoring any click that arrives within 1000
 * ms of the last accepted one.
 */
package com.yixia.video.videoeditor.recommendplace;

import android.view.View;

public class RecommendPlaceMoreClickListener implements View.OnClickListener {
    private RecommendPlaceListener listener;

    /**
     * This field is static, so every instance shares one window. It starts at 0, so the first
     * click always passes.
     */
    private static long lastClickTime;//快速点击的实现方式

    @Override
    public void onClick(View v) {
        boolean isFastDoubleClick = System.currentTimeMillis() - lastClickTime < 1000;
        if (!isFastDoubleClick) { //快速点击的判断方式
            listener.onMoreClick();
            lastClickTime = System.currentTimeMillis();
        }
    }


    public void setListener(RecommendPlaceListener listener) {
        this.listener = listener;
    }
}
