/*
 * Draws up to six dots and slides a window of visible pages so that the current page stays inside
 * it. Each dot's radius shrinks by 15% of the full size for each page of distance from the current
 * page, down to half. Only the current page uses the active color. setNoOfPages resets to page 0
 * and hides the view for one page or fewer.
 */
package com.yixia.widget.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 多图翻页的圆点指示：当前页的点大而亮，离当前页远的点逐渐变小。最多显示6个点，页数更多时点随当前页移动
 */
public class InstaDotView extends View {

    private static final int MAX_VISIBLE = 6;
    private static final int ACTIVE_COLOR = 0xFF3D8BFF;
    private static final int INACTIVE_COLOR = 0xFFC8C8D0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pagesSize;
    private int currentPage;
    /**
     * Index of the page drawn as the leftmost dot; setCurrentPage keeps currentPage between
     * firstVisible and firstVisible plus five.
     */
    private int firstVisible;
    private float dotSize;
    private float dotMargin;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        dotMargin = 4 * density;
    }

    public void setNoOfPages(int pages) {
        this.pagesSize = pages;
        this.currentPage = 0;
        this.firstVisible = 0;
        setVisibility(pages > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    public int getPagesSize() {
        return pagesSize;
    }

    public void setCurrentPage(int page) {
        // Out-of-range pages, including every page when the count is 0, are ignored and leave the
        // state unchanged.
        if (page < 0 || page >= pagesSize) {
            return;
        }
        currentPage = page;
        // 当前页走出可见的点时窗口跟着移动
        if (page < firstVisible) {
            firstVisible = page;
        } else if (page >= firstVisible + MAX_VISIBLE) {
            // Example with 10 pages: moving to page 7 from the window 0..5 sets firstVisible to 2,
            // so pages 2..7 are shown.
            firstVisible = page - MAX_VISIBLE + 1;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.min(pagesSize, MAX_VISIBLE);
        int width = (int) (count * dotSize + Math.max(0, count - 1) * dotMargin) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(pagesSize, MAX_VISIBLE);
        float total = count * dotSize + Math.max(0, count - 1) * dotMargin;
        float left = (getWidth() - total) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            int page = firstVisible + i;
            int distance = Math.abs(page - currentPage);
            // Example: two pages away gives 1 - 0.3 = 0.7 of the full radius, and four or more
            // away stays at 0.5.
            float radius = dotSize / 2 * Math.max(0.5f, 1f - distance * 0.15f);
            paint.setColor(page == currentPage ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawCircle(left + i * (dotSize + dotMargin) + dotSize / 2, cy, radius, paint);
        }
    }
}
