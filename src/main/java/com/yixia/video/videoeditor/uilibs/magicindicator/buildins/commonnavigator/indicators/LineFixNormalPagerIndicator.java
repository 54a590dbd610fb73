/*
 * Pins the line to the last selected title by turning every scroll event into an offset-zero
 * scroll at that position, so the parent's movement and color blending never run mid-swipe.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;

/**
 * 不跟随滑动的指示线：翻页过程中停在原标题下，页面选定后才跳到新标题下。
 */
public class LineFixNormalPagerIndicator extends LinePagerIndicator {
    private int selectedPosition;

    public LineFixNormalPagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before any selection the stored position is 0, so the line sits under the first title.
        super.onPageScrolled(selectedPosition, 0, 0);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        super.onPageScrolled(position, 0, 0);
    }
}
