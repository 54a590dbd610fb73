/*
 * Connects a ViewPager to a MagicIndicator by registering a listener that passes each scroll,
 * selection and scroll-state event straight through. It then pushes the pager's current item once,
 * so the highlighted title matches before any page change. Each call adds another listener, and
 * none is removed here.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * 把 ViewPager 的翻页事件接到 MagicIndicator 上
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // 标题一开始就与当前页一致
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
