/*
 * Supplies CommonNavigator with the title count, one title per index and an optional indicator.
 * The navigator calls these methods again on every notifyDataSetChanged.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * CommonNavigator 的数据源：标题个数、每个标题视图、指示线
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * 返回 null 表示不要指示线
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * 等分模式（adjustMode）下各标题所占宽度的权重
     */
    public float getTitleWeight(Context context, int index) {
        // The default weight of 1 gives every title an equal width in adjust mode.
        return 1;
    }
}
