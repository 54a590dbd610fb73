/*
 * Draws a dashed ring and spins it with a view RotateAnimation, one turn per 1.5 seconds, for as
 * long as the view is both visible and attached. updateAnimation alone starts or clears the spin;
 * it runs on attach and on every setVisibility call, while detach clears the spin directly. onDraw
 * draws the same circle every time, and the animation's transform turns it around the view's
 * center.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.yixia.base.utils.ConvertToUtils;

/**
 * 头像外圈的加载动画：一圈虚线环，显示时不停转动。
 */
public class MpInsLoadingView extends View {
    private static final long ROUND_DURATION = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MpInsLoadingView(Context context) {
        this(context, null);
    }

    public MpInsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpInsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ConvertToUtils.dp2Px(2));
        paint.setColor(Color.parseColor("#FF5A5F"));
        float dash = ConvertToUtils.dp2Px(4);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the smaller side minus half the stroke, so the stroke stays inside: a 100 by 80
        // view with a 6 px stroke gets radius 37.
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the endless animation before the view leaves the window.
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first so that updateAnimation reads the new visibility.
        super.setVisibility(visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            // Starts only when no animation is set, so repeated calls while visible do not restart
            // the turn from 0.
            if (getAnimation() == null) {
                // A pivot of 0.5 relative to the view's own size is its center.
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(ROUND_DURATION);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
            }
        } else {
            // Invisible, gone or detached all clear the spin.
            clearAnimation();
        }
    }
}
