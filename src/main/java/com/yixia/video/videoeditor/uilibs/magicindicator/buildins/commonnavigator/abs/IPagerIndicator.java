/*
 * Receives the same page events as the navigator, plus each title's measured bounds after every
 * layout. CommonNavigator adds an implementation only if it is a View and drops any other.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs;

import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 导航器里的指示线。实现类须是 View。
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 各标题的位置，标题排好后给出
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
