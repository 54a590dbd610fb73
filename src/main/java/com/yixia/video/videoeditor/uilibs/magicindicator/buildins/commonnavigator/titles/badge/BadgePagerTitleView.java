/*
 * Wraps one inner title in a FrameLayout and forwards every selection and swipe callback to it
 * unchanged, doing nothing while no inner title is set. The inner title is inserted at child index
 * 0, so views added later draw over it. CommonNavigator unwraps this class to measure the inner
 * text when placing the indicator.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 包着另一个标题的容器（可在上面叠角标），标题事件都转给里面的标题
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same title again is a no-op, which avoids removing and re-adding its view.
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        // The old inner view is removed before the new one is added, so at most one inner title is
        // a child at a time.
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 puts the title below siblings such as a badge, which draw later and so
            // appear on top.
            addView((View) innerPagerTitleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title set, the callback is simply dropped.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
