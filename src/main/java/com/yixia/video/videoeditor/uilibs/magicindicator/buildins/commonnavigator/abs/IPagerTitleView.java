/*
 * Callbacks through which CommonNavigator drives one title: selection state on select, rebuild and
 * idle, and onLeave or onEnter with the pager's scroll offset while paging.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航器里的一个标题。实现类须是 View。
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * 翻页时离开这个标题，leavePercent 从 0 到 1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 翻页时进入这个标题，enterPercent 从 0 到 1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
