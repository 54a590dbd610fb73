package com.yixia.videoeditor.player.scroll;

import android.view.View;

/**
 * What the item calculators read from a scrolling list: its children and visible positions.
 */
public interface ScrollAccessor {

    View getChildAt(int index);

    int indexOfChild(View child);

    int getChildCount();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    /**
     * Gets the item at this list position ready to play (preloads its URL).
     */
    void preloadAtPosition(int position);

    int getItemViewType(View child);

    /**
     * Rows before the first list item (the adapter's headers).
     */
    int getItemCount();
}
