/*
 * Draws the refresh header's round-capped arc, centered in the view, in one of two modes. In
 * progress mode the arc sweeps clockwise from the top by progress times 360 degrees. In loading
 * mode a 270-degree arc is drawn at startAngle, and each draw while visible advances the angle and
 * schedules another frame, so the spin runs without an animator. showProgress switches mode and
 * resets the angle; setProgress clamps the value and redraws only in progress mode.
 */
package com.yixia.video.videoeditor.uilibs.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.base.utils.ConvertToUtils;

/**
 * 刷新头部/加载中视图：一段圆弧。
 * <p>
 * 下拉时（showProgress(true)）弧长跟着下拉进度变长；加载中（showProgress(false)）
 * 固定长度的弧一直转圈，直到视图隐藏。
 */
public class MpRefreshView extends View {

    private static final int ARC_SIZE_DP = 24;
    private static final float LOADING_SWEEP = 270f;
    /**
     * Added on every drawn frame, so the spin speed follows the frame rate.
     */
    private static final float DEGREES_PER_FRAME = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * true: 显示下拉进度；false: 转圈
     */
    private boolean showProgress = true;
    /**
     * 下拉进度，0 到 1
     */
    private float progress;
    /**
     * In Canvas angles 0 is three o'clock and angles grow clockwise, so -90 is the top.
     */
    private float startAngle = -90f;

    public MpRefreshView(Context context) {
        this(context, null);
    }

    public MpRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ConvertToUtils.dp2Px(2.5f));
        paint.setColor(Color.parseColor("#FFC000"));
    }

    /**
     * @param show true 按下拉进度画弧，false 转圈表示加载中
     */
    public void showProgress(boolean show) {
        showProgress = show;
        // Resetting here makes each loading spin start from the top.
        startAngle = -90f;
        invalidate();
    }

    /**
     * 下拉进度，超出 0 到 1 的值按边界算
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        // In loading mode progress is not drawn, and the spin loop already redraws.
        if (showProgress) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the arc size plus vertical padding unless the parent's spec forces another;
        // width uses default sizing.
        int size = ConvertToUtils.dp2Px(ARC_SIZE_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shrinks the arc to the smaller side minus the stroke width so the stroke is not clipped;
        // nothing is drawn if no room is left.
        float size = Math.min(ConvertToUtils.dp2Px(ARC_SIZE_DP), Math.min(getWidth(), getHeight()) - paint.getStrokeWidth());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        if (showProgress) {
            canvas.drawArc(arcRect, -90f, 360f * progress, false, paint);
        } else {
            canvas.drawArc(arcRect, startAngle, LOADING_SWEEP, false, paint);
            if (getVisibility() == VISIBLE) {
                // 下一帧接着转
                startAngle = (startAngle + DEGREES_PER_FRAME) % 360f;
                postInvalidateOnAnimation();
            }
        }
    }
}
