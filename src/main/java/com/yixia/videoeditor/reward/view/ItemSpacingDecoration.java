/*
 * Sets each grid item's spacing in a two-column RecyclerView. getItemOffsets works out a
 * zero-based item position after any header rows and adds spacing to the item's edges based on
 * that position.
 */
package com.yixia.videoeditor.reward.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public int headerCount = 0;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header rows are subtracted first, so the first grid item is position 0. Header items get
        // negative positions. Java keeps the sign on a remainder, so -1 % 2 is -1 and matches
        // neither branch below.
        int position = parent.getChildLayoutPosition(view) - headerCount;

                // 第一行的两个格子额外加上边距
            if (position == 1 || position  == 0) {
                outRect.left = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        // Even positions are the left column and odd positions are the right column. Only the
        // right column gets a right offset. For example, position 3 gets left, right and bottom
        // spacing.
        if (position %2 == 0) {
            // 左列：左边距和底部间距
            outRect.left = spacing;
            outRect.bottom = spacing;
        } else if (position %2 == 1) {
            // 右列：再加右边距
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

        }
    }
}
