/*
 * Draws its children, then paints a white gradient band over them at a position that follows an
 * endlessly repeating 0-to-1 animator. The shader is cached and rebuilt lazily in dispatchDraw
 * after a change to size, dropoff or intensity. Nothing is painted over the children while there
 * is no animator, and detaching from the window stops it.
 */
package com.yixia.widget.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 子视图上方扫过一道白色亮光的布局，用作加载中的占位
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix maskMatrix = new Matrix();
    private LinearGradient maskShader;
    private ValueAnimator animator;

    /**
     * 亮光两侧渐变的宽度，占视图宽度的比例
     */
    private float dropoff = 0.5f;
    /**
     * 亮光中心的不透明度
     */
    private float intensity = 0.5f;
    /**
     * 扫过一次的毫秒数
     */
    private int duration = 1000;
    /**
     * Latest animated fraction from 0 to 1, written by the update listener and read in
     * dispatchDraw.
     */
    private float progress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDropoff(float dropoff) {
        this.dropoff = dropoff;
        // Nulling the cached shader makes dispatchDraw rebuild it with the new value.
        maskShader = null;
        invalidate();
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        maskShader = null;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            // A running animator picks up the new duration at once; otherwise the next start uses
            // it.
            animator.setDuration(duration);
        }
    }

    /**
     * 开始扫光，已在扫光时不变
     */
    public void startShimmerAnimation() {
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskShader = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        if (animator == null || width <= 0) {
            return;
        }
        // The band is twice dropoff times the view width and at least 1 pixel wide, so a 400-pixel
        // view with dropoff 0.5 gets a 400-pixel band.
        float bandWidth = Math.max(1f, width * dropoff * 2);
        if (maskShader == null) {
            // Intensity is clamped to 0..1 and becomes the alpha of the band's white centre, e.g.
            // 0.5 gives alpha 127.
            int peak = Color.argb((int) (255 * Math.min(1f, Math.max(0f, intensity))), 255, 255, 255);
            maskShader = new LinearGradient(0, 0, bandWidth, 0,
                    new int[]{Color.TRANSPARENT, peak, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            maskPaint.setShader(maskShader);
        }
        // At progress 0 the band sits fully left of the view and at 1 fully right of it: width 400
        // with a 400-pixel band moves left from -400 to 400. Shifting the shader by the same
        // amount keeps the gradient aligned with the rectangle.
        float left = -bandWidth + progress * (width + bandWidth);
        maskMatrix.setTranslate(left, 0);
        maskShader.setLocalMatrix(maskMatrix);
        canvas.drawRect(left, 0, left + bandWidth, getHeight(), maskPaint);
    }
}
