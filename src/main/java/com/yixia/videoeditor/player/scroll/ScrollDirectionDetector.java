/*
 * Turns successive scroll callbacks into direction changes. Each call compares the first visible
 * position with the previous one, or, when the position is the same, the first child's top. The
 * listener is notified only when the direction flips.
 */
package com.yixia.videoeditor.player.scroll;

import android.view.View;

/**
 * Works out the scroll direction from the first visible position and the top of the first child.
 */
public class ScrollDirectionDetector {

    private final ScrollDirectionListener listener;
    private int oldTop;
    private int oldFirstVisibleItem;
    private ScrollDirection oldScrollDirection = null;

    public ScrollDirectionDetector(ScrollDirectionListener listener) {
        this.listener = listener;
    }

    public void onDetectedListScroll(ScrollAccessor scrollAccessor, int firstVisibleItem) {
        View view = scrollAccessor.getChildAt(0);
        // With no child, the top counts as 0. Example: the position stays 3 and the top goes from
        // -40 to -60, so onScrollDown runs; an equal top reports nothing.
        int top = (view == null) ? 0 : view.getTop();
        if (firstVisibleItem == oldFirstVisibleItem) {
            // 同一项，看顶部位置
            if (top > oldTop) {
                onScrollUp();
            } else if (top < oldTop) {
                onScrollDown();
            }
        } else {
            // A lower first position counts as up and any higher one as down. State starts at
            // position 0, top 0 and no direction, so the first detected move notifies.
            if (firstVisibleItem < oldFirstVisibleItem) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
        oldTop = top;
        oldFirstVisibleItem = firstVisibleItem;
    }

    private void onScrollDown() {
        if (oldScrollDirection != ScrollDirection.DOWN) {
            oldScrollDirection = ScrollDirection.DOWN;
            listener.onScrollDirectionChanged(ScrollDirection.DOWN);
        }
    }

    private void onScrollUp() {
        if (oldScrollDirection != ScrollDirection.UP) {
            oldScrollDirection = ScrollDirection.UP;
            listener.onScrollDirectionChanged(ScrollDirection.UP);
        }
    }

    public interface ScrollDirectionListener {
        void onScrollDirectionChanged(ScrollDirection scrollDirection);
    }

    public enum ScrollDirection {
        UP, DOWN
    }
}
