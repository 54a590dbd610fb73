/*
 * Base class for scroll handlers that react to list scroll state changes. Each state change first
 * reads the first visible position and feeds it to a ScrollDirectionDetector, whose listener
 * stores the latest direction in scrollDirection. Fling and touch scrolling then go to
 * onScrolling, and idle goes to handleIdle. Subclasses supply those reactions plus the start, end
 * and auto-play hooks.
 */
package com.yixia.videoeditor.player.scroll.active;

import android.widget.AbsListView;

import com.yixia.videoeditor.player.scroll.ScrollAccessor;
import com.yixia.videoeditor.player.scroll.ScrollDirectionDetector;

public abstract class ScrollStateHandler implements ScrollIdleHandler{

    protected final ScrollAccessor scrollAccessor;
    /**
     * Starts as DOWN until the detector reports a change.
     */
    protected ScrollDirectionDetector.ScrollDirection scrollDirection = ScrollDirectionDetector.ScrollDirection.DOWN;

    private final ScrollDirectionDetector directionDetector = new ScrollDirectionDetector(new ScrollDirectionDetector.ScrollDirectionListener() {
        @Override
        public void onScrollDirectionChanged(ScrollDirectionDetector.ScrollDirection scrollDirection) {
            ScrollStateHandler.this.scrollDirection = scrollDirection;
        }
    });

    public ScrollStateHandler(ScrollAccessor scrollAccessor) {
        this.scrollAccessor = scrollAccessor;
    }

    public abstract void onScrollStart();

    public void onScrollStateChanged(int scrollState) {
        int firstPos = scrollAccessor.getFirstVisiblePosition();
        // Direction detection runs before the switch for every state, idle included.
        directionDetector.onDetectedListScroll(scrollAccessor, firstPos);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 在一个很短时间内释放速度(猛滑)
                onScrolling(scrollAccessor);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // handleIdle is implemented by the subclass; its boolean result is discarded here.
                this.handleIdle();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 在滚动一段时间
                onScrolling(scrollAccessor);
                break;
            default:
                break;
        }
    }

    protected abstract void onScrolling(ScrollAccessor scrollAccessor);

    public abstract boolean isAutoPlayEnabled();

    public abstract void onScrollEnd();
}
