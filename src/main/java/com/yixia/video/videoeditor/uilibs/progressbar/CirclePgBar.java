/*
 * Draws a ring with a rounded progress arc that grows clockwise from the top, for a value held as
 * a float between 0 and 100. Progress is either set at once or animated linearly by a
 * ValueAnimator. Each setter cancels any running animation first, so the latest call wins, and
 * detaching from the window cancels it too.
 */
package com.yixia.video.videoeditor.uilibs.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.yixia.base.utils.ConvertToUtils;

/**
 * 圆环进度条（开屏页“跳过”按钮外圈）：底环上画一段进度弧，从顶部顺时针增长，满值 100。
 */
public class CirclePgBar extends View {
    private static final int MAX = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Stored as a float so animation steps between whole values draw smoothly; getProgress
     * truncates it, so 42.9 reads as 42.
     */
    private float progress;
    private ValueAnimator animator;

    public CirclePgBar(Context context) {
        this(context, null);
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings use a 2 dp stroke.
        float stroke = ConvertToUtils.dp2Px(2);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFC000"));
    }

    /**
     * 立即设为 progress（0 到 100）
     */
    public void setProgress(int progress) {
        cancelAnimation();
        // Values are clamped; for example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * 在 duration 毫秒内从当前进度匀速走到 progress
     */
    public void setProgress(int progress, long duration) {
        cancelAnimation();
        // The animation starts from the current value, which may be mid-animation, because
        // canceling the previous animator one line earlier leaves progress where it stopped.
        animator = ValueAnimator.ofFloat(this.progress, Math.max(0, Math.min(MAX, progress)));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated float and redraws.
                CirclePgBar.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getProgress() {
        return (int) progress;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates this view after the view leaves the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the whole stroke inside the padded bounds;
        // for example, a 6 px stroke is inset 3 px per side.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The full background ring is drawn first, then the progress arc on top of it.
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // Angle -90 is the top, and the sweep scales with progress; for example, 25 gives 90
        // degrees, a quarter turn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
