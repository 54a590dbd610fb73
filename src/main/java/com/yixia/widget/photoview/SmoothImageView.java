/*
 * Animates this ImageView from a rectangle on screen to its fit-center layout. It scales and
 * translates the view around its top-left corner so the drawable first covers the rectangle given
 * to setOriginalInfo. It then interpolates back to identity over DURATION ms and tells the
 * optional listener when the animation ends. If the view is not yet laid out, startTransform waits
 * for one posted frame.
 */
package com.yixia.widget.photoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 从原页面上图片的位置和大小放大到居中完整显示的图片
 */
public class SmoothImageView extends ImageView {

    /**
     * The only state value passed to onTransformComplete.
     */
    private static final int STATE_TRANSFORM_IN = 1;
    private static final int DURATION = 300;

    public interface OnTransformListener {
        /**
         * @param state 1 放大进入结束
         */
        void onTransformComplete(int state);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;
    private OnTransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    /**
     * 原图在屏幕上的大小和左上角位置
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        // Width and height must both be positive for the zoom to apply; otherwise the animation
        // runs with an identity transform.
        this.originalWidth = width;
        this.originalHeight = height;
        this.originalX = locationX;
        this.originalY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    /**
     * 开始放大进入；还未布局时等布局后开始
     */
    public void startTransform() {
        // Before layout the size is zero, so one retry is posted; if the view is still unsized
        // then, nothing animates and the listener is never called.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        startTransform();
                    }
                }
            });
            return;
        }
        RectF display = getDisplayRect();
        final float scaleX;
        final float scaleY;
        final float dx;
        final float dy;
        if (display != null && originalWidth > 0 && originalHeight > 0) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // The starting scale is original size over displayed size. Example: a view of 800x1200
            // at screen (0,100) with a 400x400 drawable displays 800x800 at top 200. An original
            // of 200x200 at (40,500) then gives scale 0.25, dx 40 and dy 500-100-200*0.25 = 350,
            // which places the drawable's top at 100+350+50 = 500.
            scaleX = originalWidth / display.width();
            scaleY = originalHeight / display.height();
            dx = originalX - location[0] - display.left * scaleX;
            dy = originalY - location[1] - display.top * scaleY;
        } else {
            scaleX = 1f;
            scaleY = 1f;
            dx = 0;
            dy = 0;
        }
        // A top-left pivot makes dx and dy exact offsets of the view's corner.
        setPivotX(0);
        setPivotY(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // f runs from 0 to 1, taking translation from (dx, dy) to zero and scale from the
                // start ratio to 1.
                float f = (Float) animation.getAnimatedValue();
                setTranslationX(dx * (1 - f));
                setTranslationY(dy * (1 - f));
                setScaleX(scaleX + (1 - scaleX) * f);
                setScaleY(scaleY + (1 - scaleY) * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) {
                    transformListener.onTransformComplete(STATE_TRANSFORM_IN);
                }
            }
        });
        animator.start();
    }

    /**
     * 居中完整显示时图片在视图内的区域
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // Without a drawable or a known intrinsic size there is no rectangle, and startTransform
        // falls back to identity.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        // The smaller axis ratio fits the whole drawable, centred: a 400x400 drawable in an
        // 800x1200 view gets scale 2 and top (1200-800)/2 = 200.
        float scale = Math.min(getWidth() * 1f / d.getIntrinsicWidth(), getHeight() * 1f / d.getIntrinsicHeight());
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }
}
