/*
 * Draws solid dividers between RecyclerView cells and reserves the room for them. getItemOffsets
 * reads the column count from the layout manager, then uses isLastRow and isLastColumn to decide
 * whether a cell gets space on its right, its bottom or both. onDraw paints a bar under each
 * visible child and a bar to its right, all with one shared paint. Spacing is converted from dp to
 * pixels once, in the constructor.
 */
package com.yixia.videoeditor.user.mine.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.yixia.mpuser.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 1;
    /**
     * Divider thickness in pixels, used both as the item offset and as the bar width.
     */
    private int spacing = 1;
    private Paint paint;

    /**
     * 分割线
     *
     * @param context         引用
     * @param spanCount       只能为 0 或 1
     * @param backgroundColor 分割线颜色
     * @param spacingDP       分割线 dp
     */
    public GridSpacingDecoration(Context context, int spanCount, int backgroundColor, int spacingDP) {
        this.spanCount = spanCount;
        // Only 0 or 1 is accepted; any other count throws before spacing or paint are set.
        if (spanCount == 1 || spanCount == 0) {
            // Truncates to whole pixels: 1dp at density 3 gives 3px, while at density 1.5 it gives
            // 1.5 and so 1px.
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    spacingDP, context.getResources().getDisplayMetrics());
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // backgroundColor is a color resource id resolved here, not a packed ARGB value.
            paint.setColor(context.getResources().getColor(backgroundColor));
        } else {
            throw new IllegalArgumentException("请传入正确的参数");
        }
    }

    public GridSpacingDecoration(Context context) {
        // Defaults: count 1, white divider, 1dp thick.
        this(context, 1, R.color.mpui_common_white);
    }

    public GridSpacingDecoration(Context context, int spanCount, int backgroundColor) {
        this(context, spanCount, backgroundColor, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * 获取列数
     */
    private int getSpanCount3(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // Any other layout manager leaves -1. The row and column checks then return false, so
        // every cell gets both right and bottom spacing.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }


    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - layoutParams.leftMargin;
            // Extended by spacing so the bar also fills the corner square below the vertical
            // divider to the right.
            int right = child.getRight() + layoutParams.rightMargin + this.spacing;
            int top = child.getBottom() + layoutParams.bottomMargin;
            //  下边画线
            int bottom = top + spacing;
            canvas.drawRect(left, top, right, bottom, paint);
        }

    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - layoutParams.topMargin;
            int bottom = child.getBottom() + layoutParams.bottomMargin;
            // 右边画线
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + spacing;
            canvas.drawRect(left, top, right, bottom, paint);
        }

    }

    /**
     * 实际上就是设置  Item 的 Rect
     *
     * @param outRect Item的 矩阵
     * @param itemPos Item的 位置
     * @param parent
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPos, RecyclerView parent) {
        int spanCount = getSpanCount3(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row check runs first, so a cell in both the last row and the last column keeps
        // its right spacing and loses only the bottom one.
        if (isLastRow(parent, itemPos, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, spacing, 0);
        } else if (isLastColumn(parent, itemPos, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, spacing);
        }
    }

    /**
     * 是否为最后一列，最后一列不需要绘制右边分割线
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // A cell ends a row when its 1-based index divides evenly by the count: with 3
            // columns, positions 2, 5 and 8.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal staggered grid: the count is rounded down to a multiple of spanCount,
                // so with 7 items and 3 spans, positions 6 and up count as the last column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /**
     * 是否为最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Subtracts the size of the final row. With 7 items in 3 columns this is 7 - (6 % 3 +
            // 1) = 6, so only position 6 is in the last row; with 6 items it is 6 - 3 = 3, so
            // positions 3 to 5.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Rounds down to a full row: 7 items and 3 spans give 6, so only position 6 counts
                // as last.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // In a horizontal staggered grid each span is a row, so the last span index marks
                // the bottom row.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
