/*
 * Plain holder for one title's outer bounds and text bounds in title-row coordinates, filled by
 * CommonNavigator on each layout. The helpers derive widths and the outer center; for example,
 * left 40 and right 160 give width 120 and center 100.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.model;

/**
 * 一个标题在导航器里的位置：整个标题的边界和其中文字的边界
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
