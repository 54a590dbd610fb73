/*
 * Lets the user pinch-zoom this frame's first child between 1x and 3x, with the child following
 * the pinch focus, and animates it back to its untransformed state when the fingers lift or the
 * gesture is cancelled. Once two pointers are down, touch events are intercepted and fed to a
 * ScaleGestureDetector. The detector's begin callback records the wrapper in a static weak
 * reference, and the static dismiss method uses that reference to snap the zoomed wrapper back
 * from outside.
 */
package com.yixia.widget.photoview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 双指捏合放大里面的视图，松手后弹回原样。放大时不让外层滑动
 */
public class ScaleableViewWrapper extends FrameLayout {

    private static final float MAX_SCALE = 3f;
    private static final int RESTORE_DURATION = 200;

    /**
     * 正在放大的那一个
     */
    private static WeakReference<ScaleableViewWrapper> scalingView;

    private ScaleGestureDetector scaleDetector;
    /**
     * Accumulated zoom of the child; restore resets it to 1, so each pinch starts unzoomed.
     */
    private float scale = 1f;
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Set from onScaleBegin until restore; while it is set, onTouchEvent consumes every event.
     */
    private boolean scaling;

    public ScaleableViewWrapper(Context context) {
        this(context, null);
    }

    public ScaleableViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                // A weak reference keeps the static slot from holding the view alive; a later
                // pinch on another wrapper replaces it.
                scalingView = new WeakReference<>(ScaleableViewWrapper.this);
                if (getParent() != null) {
                    // Stops ancestors from intercepting the rest of the gesture while zooming.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies in this event's factor, then clamps: from 2.5, a factor of 1.5 gives
                // 3.75, kept at 3; from 1.2, a factor of 0.5 gives 0.6, kept at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                View child = getChildAt(0);
                if (child != null) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    // Translation adds the focus movement since the previous event, so the child
                    // tracks the fingers; no pivot is set here, so the child's own pivot governs
                    // the scale.
                    child.setTranslationX(child.getTranslationX() + detector.getFocusX() - lastFocusX);
                    child.setTranslationY(child.getTranslationY() + detector.getFocusY() - lastFocusY);
                }
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }
        });
    }

    /**
     * 让该页面上正在放大的视图弹回原样
     */
    public static void dismiss(Activity activity) {
        ScaleableViewWrapper view = scalingView != null ? scalingView.get() : null;
        // Compares contexts by identity, so it restores only a wrapper whose context is that same
        // activity object.
        if (view != null && view.getContext() == activity) {
            view.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 两指按下时接管触摸
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so it sees the whole pointer sequence before
        // scaling begins.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scaling) {
                restore();
            }
        }
        // Claims the event while zooming or with several pointers, so the stream keeps arriving
        // here.
        return scaling || event.getPointerCount() > 1 || super.onTouchEvent(event);
    }

    private void restore() {
        scaling = false;
        scale = 1f;
        View child = getChildAt(0);
        if (child != null) {
            child.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(RESTORE_DURATION).start();
        }
        // Clears the static slot only if it still points to this wrapper, leaving another
        // wrapper's registration alone.
        if (scalingView != null && scalingView.get() == this) {
            scalingView = null;
        }
    }
}
