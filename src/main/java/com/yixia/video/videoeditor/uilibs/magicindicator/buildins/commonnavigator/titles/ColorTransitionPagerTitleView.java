/*
 * Extends the simple title so its text color blends during a swipe. The title being left fades
 * from the selected color to the normal color, and the title being entered fades from normal to
 * selected, in proportion to the scroll offset. onSelected and onDeselected still set the exact
 * colors.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 翻页过程中文字颜色在普通色和选中色之间渐变的标题
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the color is fully selected, and at 1 it is fully normal.
        setTextColor((Integer) evaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
