/*
 * Draws one rounded bar whose horizontal extent and color are interpolated between two adjacent
 * titles from the pager's scroll offset. Positions come from onPositionDataProvide. onPageScrolled
 * clamps the indexes into that list, picks the edges for the current mode, sets the rect and
 * requests a redraw, while onDraw only paints the stored rect. The rect stays empty until the
 * first scroll or selection after positions arrive, and setters take effect on the next such call.
 */
package com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.UIUtil;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的指示线，翻页时跟着移动和伸缩，颜色按页在 colors 之间渐变。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * 线与整个标题同宽（两边各缩进 xOffset）
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * 线与标题文字同宽（两边各缩进 xOffset）
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * 线宽固定为 lineWidth，居中
     */
    public static final int MODE_EXACTLY = 2;

    /**
     * One of the three MODE constants; MODE_MATCH_EDGE by default.
     */
    private int mMode;
    /**
     * Gap between the bar's bottom and the view's bottom edge.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Colors cycled by page index; null or empty leaves the paint color unchanged during scrolls.
     */
    private List<Integer> mColors;
    /**
     * The same list object the navigator refills on each layout.
     */
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Default bar height is 3 dp, and the default width used by MODE_EXACTLY is 10 dp.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indexes are clamped into the list, so on the last page the current and next titles
        // are the same and the bar stays still.
        int currentIndex = Math.min(mPositionDataList.size() - 1, Math.max(0, position));
        int nextIndex = Math.min(mPositionDataList.size() - 1, Math.max(0, position + 1));
        PositionData current = mPositionDataList.get(currentIndex);
        PositionData next = mPositionDataList.get(nextIndex);

        if (mColors != null && mColors.size() > 0) {
            // Colors wrap by page index; for example, with two colors page 3 uses colors[1] and
            // blends toward colors[0] as the offset grows.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) evaluator.evaluate(positionOffset, currentColor, nextColor));
        }

        float leftX = lineLeft(current);
        float nextLeftX = lineLeft(next);
        float rightX = lineRight(current);
        float nextRightX = lineRight(next);
        // Each edge moves linearly; for example, a left edge going from 40 to 200 sits at 120 at
        // offset 0.5. The edges move independently, so the bar stretches or shrinks when titles
        // differ in width.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        // The bar is mLineHeight tall, with its bottom mYOffset above the view's bottom.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private float lineLeft(PositionData data) {
        if (mMode == MODE_MATCH_EDGE) {
            return data.mLeft + mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft + mXOffset;
        }
        // MODE_EXACTLY centers a bar of mLineWidth in the title; for example, a title from 100 to
        // 220 with width 30 gives a bar from 145 to 175.
        return data.mLeft + (data.width() - mLineWidth) / 2;
    }

    private float lineRight(PositionData data) {
        if (mMode == MODE_MATCH_EDGE) {
            return data.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight - mXOffset;
        }
        return data.mLeft + (data.width() + mLineWidth) / 2;
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is treated as a scroll with zero offset, snapping the bar and its color to
        // that page.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Only stores the reference; the bar moves on the next page event.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            // Unknown modes throw and leave the current mode unchanged.
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        if (colors.length > 0) {
            // The first color is applied at once, so the bar has it before any scroll.
            mPaint.setColor(colors[0]);
        }
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
