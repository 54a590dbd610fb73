/*
 * Records row heights after each layout pass so that the vertical scroll offset can be reported in
 * pixels. onLayoutCompleted stores the height of every attached child under its adapter position.
 * computeVerticalScrollOffset adds up the stored heights of all rows above the first visible one,
 * plus how far that row is pushed above the top edge. The result is therefore only as accurate as
 * the heights already seen.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class ComputedHeightLinearlayoutManager extends BaseLinearLayoutManager{

    /**
     * Keys are the adapter positions of the rows laid out. Entries are overwritten but never
     * removed, so heights of rows off screen in the last pass remain from earlier passes.
     */
    private Map<Integer, Integer> childHeights = new HashMap<>();

    public ComputedHeightLinearlayoutManager(Context context) {
        super(context);
    }

    public ComputedHeightLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ComputedHeightLinearlayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // RecyclerView calls this after each full layout, so only children attached at that moment
        // are recorded.
        int childCount = this.getChildCount();
        View childAt;
        for (int i = 0; i < childCount; ++i) {
            childAt = getChildAt(i);
            childHeights.put(getPosition(childAt), childAt.getHeight());
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        // Any exception thrown in this block falls through to the final return of 0, for example a
        // null view for the position.
        try{
            final int firstVisibleItem = findFirstVisibleItemPosition();
            View child = findViewByPosition(firstVisibleItem);

            // Example: the first visible row is 3 with its top at y = -40, and rows 0 to 2 are
            // stored at 100 each; the result is 40 + 300 = 340.
            int firstVisibleItemY = (int) child.getY();
            int scrolledY = -firstVisibleItemY;

            for (int i = 0; i < firstVisibleItem; ++i) {
                // A position that has never been laid out has no entry and counts as zero height.
                scrolledY += childHeights.get(i) == null ? 0 : childHeights.get(i);
            }
            return scrolledY;
        }catch (Exception e){

        }
        return 0;
    }
}
