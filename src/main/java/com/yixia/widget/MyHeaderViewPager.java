/*
 * Measures itself taller than the given height by the header's height, so scrolling this layout by
 * up to maxY pixels slides the header out of view. dispatchTouchEvent sees each event before the
 * children do. Once a drag is judged vertical, upward moves scroll this layout and downward moves
 * scroll it back only when the inner scrollable view is at its top; all other events pass through.
 * A released self-driven drag becomes a Scroller fling that computeScroll replays through
 * scrollTo, which clamps to 0..maxY and reports each position to the listener.
 */
package com.yixia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 个人页的上下结构：第一个子视图是头部，其余(标签栏、翻页)占满一屏。向上滑先把头部滑出，
 * 头部完全滑出后由当前页的列表滚动；向下滑时当前列表到顶后头部再滑回
 */
public class MyHeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * 提供当前页里随手指滚动的视图
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Header height plus its vertical margins, recomputed on each measure and 0 without a visible
     * header; the upper bound for scrollY.
     */
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean scrollingSelf;

    private OnScrollListener onScrollListener;
    private ScrollableContainer scrollableContainer;

    public MyHeaderViewPager(Context context) {
        this(context, null);
    }

    public MyHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.scrollableContainer = container;
    }

    /**
     * 头部完整显示
     */
    public boolean isTop() {
        return getScrollY() <= 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            // Example: a 500-pixel header with 10-pixel top and bottom margins gives maxY 520, so
            // a 1920-pixel height spec becomes exactly 2440.
            maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        // 自身比一屏高出头部的高度，其余子视图正好占满一屏
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                scrollingSelf = false;
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - y;
                lastY = y;
                // Vertical travel from the down point must exceed both the touch slop and the
                // horizontal travel; once set, the flag holds until the next down.
                if (!verticalDrag && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    verticalDrag = true;
                }
                // dy is positive when the finger moves up. Upward moves scroll while the header is
                // not fully hidden; downward moves scroll only while part of it is hidden and the
                // inner view cannot scroll up further.
                if (verticalDrag && ((dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && isInnerTop()))) {
                    if (!scrollingSelf) {
                        scrollingSelf = true;
                        // 子视图不再收到这次手势
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Adding 0.5 before truncating rounds upward moves to the nearest pixel, and
                    // scrollTo clamps the result: scrollY 510, maxY 520 and dy 30 land on 520.
                    scrollBy(0, (int) (dy + 0.5f));
                    return true;
                }
                // Once this layout has taken the gesture, moves that no longer scroll it are still
                // consumed, because the children were already sent a cancel.
                if (scrollingSelf) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean self = scrollingSelf;
                if (self) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // Velocity is in pixels per second, capped at the system maximum, and is
                        // negated because a downward finger means scrolling toward 0.
                        scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                scrollingSelf = false;
                if (self) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The x argument is ignored, and the listener is notified even when the clamped value is
        // unchanged.
        int target = Math.max(0, Math.min(maxY, y));
        if (target != getScrollY()) {
            super.scrollTo(0, target);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(getScrollY(), maxY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private boolean isInnerTop() {
        View view = scrollableContainer != null ? scrollableContainer.getScrollableView() : null;
        // With no container or no scrollable view the inner content counts as at its top, so the
        // header can always be pulled back.
        return view == null || !view.canScrollVertically(-1);
    }
}
