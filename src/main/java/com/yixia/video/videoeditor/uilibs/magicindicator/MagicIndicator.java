/*
 * Hosts at most one CommonNavigator as its child and passes the three page-change callbacks on to
 * it. Callbacks are dropped while no navigator is set. setNavigator replaces every child view,
 * stretches the new navigator to fill the container and calls its notifyDataSetChanged, so titles
 * are built at once. ViewPagerHelper.bind is the usual source of the forwarded callbacks.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 页面指示器容器：放一个导航器（标题加指示线），把 ViewPager 的滚动和选中转给它。
 * 与 ViewPager 的绑定见 ViewPagerHelper。
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * 换上导航器并立即按它的适配器建好标题
     */
    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so its titles are not torn down and
        // rebuilt.
        if (this.navigator == navigator) {
            return;
        }
        // removeAllViews runs before the null check, so passing null clears the container and
        // later callbacks are ignored.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            navigator.notifyDataSetChanged();
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }
}
