/*
 * Turns a downward drag on content that is already scrolled to its top into pull-to-refresh. The
 * constructor inserts an MpRefreshView at index 0, hidden above the top edge by a translation.
 * applyOffset moves the header and every other child down together and records the amount in
 * offset. onInterceptTouchEvent claims a downward move once it passes the touch slop, and
 * onTouchEvent turns later moves into offset and arc progress. On release the layout either calls
 * startRefresh, which holds the header at full height, or snaps back; the refreshing flag blocks
 * new pulls until loadEnd.
 */
package com.yixia.video.videoeditor.uilibs.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.utils.ConvertToUtils;
import com.yixia.video.videoeditor.uilibs.ptr.header.MpRefreshView;

/**
 * 下拉刷新布局，布局里放一个内容视图（列表等）。
 * <p>
 * 内容到顶后继续下拉，头部跟着露出；松手时下拉距离够一个头部高度就开始刷新：
 * 依次回调 loadBefore()、load()，头部停在原处转圈，直到调用 loadEnd() 收起并回调 loadAfter()。
 * 下拉距离不够时直接收起。setEnabled(false) 或 setPtrEnable(false) 时不响应下拉。
 */
public class MpPtrFrameLayout extends FrameLayout {

    /**
     * 刷新回调
     */
    public interface PtrLoadCallBack {
        /**
         * 开始刷新，load() 之前
         */
        void loadBefore();

        /**
         * 开始刷新：加载数据，完成后调用 loadEnd()
         */
        void load();

        /**
         * loadEnd() 收起头部之后
         */
        void loadAfter();
    }

    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * 手指移动距离与头部露出距离之比
     */
    private static final float RESISTANCE = 2f;

    private MpRefreshView headerView;
    /**
     * Pixel height of the header: the offset a release must reach to refresh, the spot the header
     * holds while refreshing, and the unit for arc progress.
     */
    private int headerHeight;
    /**
     * System distance the finger must travel downward from the press before a move counts as a
     * pull.
     */
    private int touchSlop;
    private PtrLoadCallBack ptrLoadCallBack;
    private boolean ptrEnable = true;
    /**
     * False by default, so any downward move past the slop can start a pull even if it is mostly
     * sideways.
     */
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    /**
     * Set from the moment a move is claimed as a pull until up, cancel or loadEnd; while it is
     * set, onTouchEvent treats every event as part of the pull.
     */
    private boolean dragging;
    /**
     * downX and downY anchor the slop test at the press point; lastY holds the previous event's y,
     * so each move adds only its own delta.
     */
    private float downX;
    private float downY;
    private float lastY;
    /**
     * 头部当前露出的高度
     */
    private float offset;

    public MpPtrFrameLayout(Context context) {
        this(context, null);
    }

    public MpPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = ConvertToUtils.dp2Px(HEADER_HEIGHT_DP);
        headerView = new MpRefreshView(context);
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Offset 0 gives the header a translation of minus headerHeight, which puts it just above
        // the layout's top edge.
        applyOffset(0);
    }

    public void setPtrLoadCallBack(PtrLoadCallBack callBack) {
        this.ptrLoadCallBack = callBack;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPtrEnable(boolean enable) {
        this.ptrEnable = enable;
    }

    /**
     * true 时横向为主的滑动不触发下拉（让给横滑的子视图，如轮播图）
     */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 不用手势直接开始刷新，正在刷新时不重复开始
     */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        startRefresh();
    }

    /**
     * 刷新结束：收起头部，回调 loadAfter()。不在刷新中时只收起头部。
     */
    public void loadEnd() {
        // Read before clearing so that loadAfter fires once per refresh; a repeated loadEnd, or
        // one with no refresh running, only collapses the header.
        boolean wasRefreshing = refreshing;
        refreshing = false;
        dragging = false;
        // Returns the header to progress mode with an empty arc, so the next pull starts from
        // nothing; showProgress also resets the spin angle.
        headerView.showProgress(true);
        headerView.setProgress(0);
        applyOffset(0);
        if (wasRefreshing && ptrLoadCallBack != null) {
            ptrLoadCallBack.loadAfter();
        }
    }

    private void startRefresh() {
        // Set before the callbacks, so a load() that finishes at once and calls loadEnd still
        // finds a refresh running and gets loadAfter.
        refreshing = true;
        headerView.showProgress(false);
        applyOffset(headerHeight);
        if (ptrLoadCallBack != null) {
            ptrLoadCallBack.loadBefore();
            ptrLoadCallBack.load();
        }
    }

    private boolean canPull() {
        return isEnabled() && ptrEnable && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press is only recorded and never intercepted, so children still receive it.
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a positive dy past the slop qualifies, so upward moves never start a pull.
                // Example with slop 8: a finger 10 px lower at the list top is intercepted, but
                // with the horizontal flag set, dx 30 and dy 20 is left to the child.
                if (canPull() && dy > touchSlop && !canContentScrollUp()
                        && (!disableWhenHorizontalMove || Math.abs(dy) > Math.abs(dx))) {
                    dragging = true;
                    // Resetting lastY keeps the slop distance out of the offset; the header first
                    // moves on the next event.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // 按下落在没有子视图接手的空白处时，也从这里开始判断下拉
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                // Claiming the press only when a pull is possible; returning false lets the rest
                // of the gesture go elsewhere.
                return canPull();
            }
            // This path has no horizontal-move check, unlike the intercept path.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
                    && event.getY() - downY > touchSlop && !canContentScrollUp()) {
                dragging = true;
                lastY = event.getY();
            } else {
                return super.onTouchEvent(event);
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Finger travel is halved, so a 120 px drag exposes 60 px of header.
                float moved = (event.getY() - lastY) / RESISTANCE;
                lastY = event.getY();
                // Clamped between 0 and twice the header height: with a 150 px header the offset
                // stops at 300, and dragging back up shrinks it toward 0.
                float newOffset = Math.max(0, Math.min(offset + moved, headerHeight * 2));
                applyOffset(newOffset);
                // Progress reaches 1 at one header height; setProgress clamps anything beyond, so
                // the arc stays full from there.
                headerView.setProgress(newOffset / headerHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only ACTION_UP can refresh, and only at or past one header height; with a 150 px
                // header, a release at 160 refreshes and the header settles to 150. A cancel
                // always snaps back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight && canPull()) {
                    startRefresh();
                } else {
                    applyOffset(0);
                    headerView.setProgress(0);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are still consumed so the gesture stays
                // with this layout.
                return true;
        }
    }

    /**
     * 头部露出 value 像素，内容跟着下移
     */
    private void applyOffset(float value) {
        offset = value;
        // At value 0 the header sits fully above the top edge; at headerHeight its top meets the
        // layout's top edge.
        headerView.setTranslationY(value - headerHeight);
        // Every non-header child shifts by the same amount, so the content stays directly below
        // the header.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                child.setTranslationY(value);
            }
        }
    }

    private boolean canContentScrollUp() {
        // A pull is blocked if any non-header child can still scroll toward its top.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && canScrollUp(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视图自身或它显示着的子视图还能向上滚
     */
    private static boolean canScrollUp(View view) {
        // Hidden subtrees are skipped, and the recursion finds scrollers nested inside plain
        // wrappers; one visible descendant that can scroll up is enough.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
