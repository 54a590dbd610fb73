/*
 * Builds a row of title views and an optional indicator from a CommonNavigatorAdapter and keeps
 * them in step with page events. notifyDataSetChanged rebuilds the view tree and the title list.
 * Each layout pass then measures every title's bounds into positionDataList, which the indicator
 * receives by reference and reads when it moves. Page callbacks drive the title color hooks, the
 * indicator and, outside adjust mode, horizontal scrolling that centers the current title.
 * adjustMode is read only during a rebuild, so it must be set before notifyDataSetChanged or
 * setAdapter to take effect.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.model.PositionData;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航器：一排标题加一条指示线。
 * <p>
 * adjustMode 为 true 时标题按权重等分整个宽度，否则标题按自身宽度排开、可横向滚动，
 * 选中的标题会滚到中间。
 */
public class CommonNavigator extends FrameLayout {
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Title views in adapter order, leaving out any the adapter returned that are not Views, so an
     * index here can differ from the adapter index once some were left out.
     */
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    /**
     * One entry per child of titleContainer, refilled on every layout; the indicator holds this
     * same list object.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * Index of the highlighted title; kept across rebuilds and reset to 0 only when it falls
     * outside the new title count.
     */
    private int selectedIndex;
    /**
     * Last scroll state from the pager; layout snaps the scroll view to the selected title only
     * while this is idle, so a drag in progress is not jerked back.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // The rebuild happens immediately, so an adjustMode change made afterwards needs another
        // notifyDataSetChanged.
        notifyDataSetChanged();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * 放标题的横向 LinearLayout，可在这里设分隔线等
     */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * 按适配器重建标题和指示线
     */
    public void notifyDataSetChanged() {
        // Old views, titles, cached positions and the indicator are all dropped before rebuilding
        // from scratch.
        removeAllViews();
        titleViews.clear();
        positionDataList.clear();
        indicator = null;
        ViewGroup root;
        // In adjust mode there is no scroll view and the titles share the full width by weight;
        // otherwise a HorizontalScrollView wraps a content-width frame so a long title row can
        // scroll.
        if (adjustMode) {
            root = new FrameLayout(getContext());
            addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView = null;
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches a row narrower than the navigator to the full width.
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root = new FrameLayout(getContext());
            scrollView.addView(root, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(getContext());
        root.addView(titleContainer, new LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator frame shares the root's origin with the title row, so title positions can
        // be used directly as indicator coordinates.
        root.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without an adapter the empty containers stay in place and no titles exist.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped entirely and never receive callbacks.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                // Zero width plus a weight splits the row by proportion; for example, weights 1, 1
                // and 2 split a 400 px row into 100, 100 and 200 px.
                lp.weight = adapter.getTitleWeight(getContext(), i);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView(view, lp);
            titleViews.add(titleView);
        }
        IPagerIndicator newIndicator = adapter.getIndicator(getContext());
        if (newIndicator instanceof View) {
            indicator = newIndicator;
            indicatorContainer.addView((View) newIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection in range after the title count shrinks; for example, index 5 with 3
        // titles becomes 0.
        if (selectedIndex >= titleViews.size()) {
            selectedIndex = 0;
        }
        // Applies the selected or normal state to each title now, before any layout.
        updateSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout that runs before the first rebuild has no title row to measure.
        if (titleContainer == null) {
            return;
        }
        // Positions exist only after layout, so after each layout pass the indicator is given the
        // list and placed back on the selected title.
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            indicator.onPageSelected(selectedIndex);
        }
        // During a drag or settle, onPageScrolled positions the scroll view instead of this snap.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToSelected();
        }
    }

    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            TextView textView = findTextView(v);
            if (textView != null) {
                // Text bounds are the measured text width and font height, centered in the title.
                // For example, a title at left 40 that is 120 px wide with 60 px of text gives a
                // content left of 40 + 60 - 30 = 70 and a content right of 130.
                int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                int textHeight = (int) (textView.getPaint().getFontMetrics().bottom - textView.getPaint().getFontMetrics().top);
                int centerX = data.mLeft + data.width() / 2;
                int centerY = data.mTop + (data.mBottom - data.mTop) / 2;
                data.mContentLeft = centerX - textWidth / 2;
                data.mContentRight = centerX + textWidth / 2;
                data.mContentTop = centerY - textHeight / 2;
                data.mContentBottom = centerY + textHeight / 2;
            } else {
                // Titles without a reachable TextView use their full bounds as content.
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
    }

    private static TextView findTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        // A badge wrapper is unwrapped recursively to find the TextView of its inner title.
        if (v instanceof BadgePagerTitleView) {
            IPagerTitleView inner = ((BadgePagerTitleView) v).getInnerPagerTitleView();
            return inner instanceof View ? findTextView((View) inner) : null;
        }
        return null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // A negative or too-large position still reaches the indicator, but the title and scroll
        // updates are skipped.
        int total = titleViews.size();
        if (position < 0 || position >= total) {
            return;
        }
        // The current title gets onLeave and the next one gets onEnter with the same offset,
        // always with leftToRight set to true.
        titleViews.get(position).onLeave(position, total, positionOffset, true);
        if (position + 1 < total) {
            titleViews.get(position + 1).onEnter(position + 1, total, positionOffset, true);
        }
        // Scrolls so the point between the two titles' centers sits mid-view; for example, centers
        // 100 and 300 at offset 0.25 give 150, which is scrolled to 150 minus half the navigator
        // width.
        if (scrollView != null && positionDataList.size() > position) {
            int from = positionDataList.get(position).horizontalCenter();
            int to = position + 1 < positionDataList.size() ? positionDataList.get(position + 1).horizontalCenter() : from;
            int center = (int) (from + (to - from) * positionOffset);
            scrollView.scrollTo(center - getWidth() / 2, 0);
        }
    }

    /**
     * Updates the title states, moves the indicator and snaps the scroll view to the selected
     * title's center.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        updateSelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToSelected();
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        // When scrolling settles, the title states are reapplied, resetting colors the swipe hooks
        // may have left half-blended.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            updateSelection();
        }
    }

    private void updateSelection() {
        int total = titleViews.size();
        for (int i = 0; i < total; i++) {
            if (i == selectedIndex) {
                titleViews.get(i).onSelected(i, total);
            } else {
                titleViews.get(i).onDeselected(i, total);
            }
        }
    }

    private void scrollToSelected() {
        // Before the first layout positionDataList is empty, so this does nothing and onLayout
        // scrolls later.
        if (scrollView != null && selectedIndex < positionDataList.size()) {
            scrollView.scrollTo(positionDataList.get(selectedIndex).horizontalCenter() - getWidth() / 2, 0);
        }
    }
}
