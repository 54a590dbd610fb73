/*
 * A PhotoView that animates between a thumbnail rectangle and its full display, and supports
 * dragging down to close. Enter and exit animate view translation and scale around the top-left
 * corner using thumbTransform, or fade the view when there is no usable thumbnail. Both report a 0
 * to 255 background alpha. In STATE_NORMAL, and when not zoomed past 1.01, a downward drag shrinks
 * and moves the view, then either calls the transform-out listener or animates back. One animator
 * field serves every animation, and each new animation cancels the previous one.
 */
package com.yixia.widget.thumb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yixia.widget.photoview.PhotoView;

/**
 * 浏览器里的大图：从原页面的缩略图位置放大进入、缩回退出，未放大时可向下拖动退出
 */
public class SmoothImageView extends PhotoView {

    public enum Status {
        STATE_NORMAL,
        STATE_IN,
        STATE_OUT
    }

    public interface OnTransformListener {
        void onTransformCompleted(Status mode);
    }

    /**
     * 背景的不透明度(0~255)随拖动或动画变化
     */
    public interface OnAlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    /**
     * 拖动超过退出距离后松手
     */
    public interface OnTransformOutListener {
        void onTransformOut();
    }

    /**
     * A transform sets IN or OUT when it starts, and only a finished IN returns to NORMAL; once an
     * exit starts, drag and tap dismissal stay off until resetState.
     */
    private Status status = Status.STATE_NORMAL;
    private Rect thumbRect;
    private boolean dragEnabled;
    private float dragThreshold;
    private int duration = 300;
    /**
     * Cleared when a transform completes and by resetState; each new animation replaces it.
     */
    private ValueAnimator animator;
    private OnAlphaChangeListener alphaChangeListener;
    private OnTransformOutListener transformOutListener;

    private int touchSlop;
    private float downX;
    private float downY;
    private float dragY;
    private boolean dragging;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 回到完整显示、无位移
     */
    public void resetState() {
        // Cancelling a transform's animator marks it cancelled, so its completion callback does
        // not fire.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        status = Status.STATE_NORMAL;
        dragging = false;
        applyTransform(0, 0, 1f, 1f);
        resetZoom();
    }

    /**
     * @param enabled   是否可以向下拖动退出
     * @param threshold 松手时退出所需的拖动距离，占视图高度的比例
     */
    public void setDrag(boolean enabled, float threshold) {
        this.dragEnabled = enabled;
        this.dragThreshold = threshold;
    }

    /**
     * 缩略图在屏幕上的位置，为null时进出只做淡入淡出
     */
    public void setThumbRect(Rect rect) {
        this.thumbRect = rect;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        this.alphaChangeListener = listener;
    }

    public void setTransformOutListener(OnTransformOutListener listener) {
        this.transformOutListener = listener;
    }

    /**
     * 未放大、不在动画或拖动中时，点击可以退出
     */
    public boolean canDismissOnTap() {
        // The 1.01 tolerance treats a tiny leftover zoom as unzoomed.
        return status == Status.STATE_NORMAL && !dragging && getScale() <= 1.01f;
    }

    public void startTransformIn(OnTransformListener listener) {
        startTransform(Status.STATE_IN, listener);
    }

    public void startTransformOut(OnTransformListener listener) {
        startTransform(Status.STATE_OUT, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drag disabled, during a transform, or when zoomed, events go straight to PhotoView
        // handling.
        if (!dragEnabled || status != Status.STATE_NORMAL || getScale() > 1.01f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragY = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 屏幕坐标不受视图自身位移、缩放影响
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A drag starts only for one pointer moving down past the slop, more vertically
                // than sideways. With a slop of 16, dx 5 and dy 20 start a drag, while dx 30 and
                // dy 20 do not; upward moves never start one.
                if (!dragging && event.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    // A new drag interrupts a running return animation and continues from the
                    // finger.
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // The drag fraction takes scale from 1 down to 0.5 and alpha from 255 down to
                    // 0. Example: with height 2000, width 1000 and dy 500, fraction is 0.25, scale
                    // 0.875 and alpha 191. x becomes dx+62.5 and y 500+125, which keeps the shrunk
                    // image centred on the drag offset despite the top-left pivot.
                    float fraction = Math.min(1f, Math.max(0f, dy / Math.max(1, getHeight())));
                    float scale = 1f - fraction * 0.5f;
                    // If the finger moves back above its start, dy turns negative; fraction and
                    // dragY clamp to 0, so the view returns to full size without moving up.
                    dragY = Math.max(0, dy);
                    // 以视图中心缩小
                    applyTransform(dx + getWidth() * (1 - scale) / 2, dragY + getHeight() * (1 - scale) / 2, scale, scale);
                    notifyAlpha((int) (255 * (1f - fraction)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a threshold of 0.2 and a height of 2000, a release with dragY over 400
                    // calls the out listener; a shorter drag, or no listener, animates back.
                    if (dragY > dragThreshold * getHeight() && transformOutListener != null) {
                        transformOutListener.onTransformOut();
                    } else {
                        restoreFromDrag();
                    }
                    // The release is consumed instead of passed to PhotoView.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void restoreFromDrag() {
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        final float startScale = getScaleX();
        // f runs from 1 to 0, shrinking both the offset and the scale's distance from 1 to
        // nothing.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float scale = 1f + (startScale - 1f) * f;
                applyTransform(startX * f, startY * f, scale, scale);
                // Recomputes the drag alpha from scale, since fraction equals 2*(1-scale): a start
                // scale of 0.875 begins at 191 and ends at 255.
                notifyAlpha((int) (255 * (1f - (1f - startScale) * 2 * f)));
            }
        });
        animator.start();
    }

    /**
     * 进入：从缩略图位置变到完整显示；退出：从当前位置变回缩略图位置。背景不透明度同步变化
     */
    private void startTransform(final Status mode, final OnTransformListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        status = mode;
        // The current pose is the exit's starting point, so an exit after a drag begins from the
        // dragged position.
        final float fromX = getTranslationX();
        final float fromY = getTranslationY();
        final float fromScaleX = getScaleX();
        final float fromScaleY = getScaleY();
        final float[] thumb = thumbTransform();
        // On enter, the view jumps to the thumbnail pose before the first frame, so it is never
        // seen at full size.
        if (mode == Status.STATE_IN && thumb != null) {
            applyTransform(thumb[0], thumb[1], thumb[2], thumb[3]);
        }
        // Exit starts from the same scale-based alpha as a drag: scale 1 gives 255, and 0.875
        // gives 191.
        final int fromAlpha = mode == Status.STATE_IN ? 0 : (int) (255 * Math.min(1f, 1f - (1f - fromScaleX) * 2));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Without a thumbnail the transform is a fade: view alpha rises on enter and falls
                // on exit.
                if (thumb != null) {
                    if (mode == Status.STATE_IN) {
                        applyTransform(thumb[0] * (1 - f), thumb[1] * (1 - f),
                                thumb[2] + (1 - thumb[2]) * f, thumb[3] + (1 - thumb[3]) * f);
                    } else {
                        applyTransform(fromX + (thumb[0] - fromX) * f, fromY + (thumb[1] - fromY) * f,
                                fromScaleX + (thumb[2] - fromScaleX) * f, fromScaleY + (thumb[3] - fromScaleY) * f);
                    }
                } else {
                    setAlpha(mode == Status.STATE_IN ? f : 1 - f);
                }
                // Background alpha goes from 0 to 255 on enter, and from fromAlpha to 0 on exit.
                notifyAlpha(mode == Status.STATE_IN ? (int) (255 * f) : (int) (fromAlpha * (1 - f)));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // cancelled run from clearing a newer animator or reporting completion.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                animator = null;
                if (mode == Status.STATE_IN) {
                    status = Status.STATE_NORMAL;
                }
                if (listener != null) {
                    listener.onTransformCompleted(mode);
                }
            }
        });
        animator.start();
    }

    /**
     * 让当前显示的图正好盖住缩略图所需的位移和缩放(以视图左上角为轴)：{dx, dy, scaleX, scaleY}
     */
    private float[] thumbTransform() {
        RectF display = getDisplayRect();
        // No thumbnail, an empty one, or no display rectangle yields null and the fade path.
        if (thumbRect == null || thumbRect.isEmpty() || display == null || display.isEmpty()) {
            return null;
        }
        int[] location = new int[2];
        // getLocationOnScreen includes the current translation, and a top-left pivot means scaling
        // does not move the corner, so subtracting translation gives the resting position.
        getLocationOnScreen(location);
        // 用未变换时的位置
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        // Example: with the view at (0,0), a display rect 1000 wide at top 500, and a thumbnail
        // 200 wide at (100,200), scale is 0.2, dx is 100 and dy is 200-500*0.2 = 100.
        float scaleX = thumbRect.width() / display.width();
        float scaleY = thumbRect.height() / display.height();
        float dx = thumbRect.left - left - display.left * scaleX;
        float dy = thumbRect.top - top - display.top * scaleY;
        return new float[]{dx, dy, scaleX, scaleY};
    }

    private void applyTransform(float dx, float dy, float scaleX, float scaleY) {
        // The pivot is reset each call because every offset here is computed for the top-left
        // corner.
        setPivotX(0);
        setPivotY(0);
        setTranslationX(dx);
        setTranslationY(dy);
        setScaleX(scaleX);
        setScaleY(scaleY);
        // Restores full view alpha, which undoes any fade once a transform is applied.
        setAlpha(1f);
    }

    private void notifyAlpha(int alpha) {
        if (alphaChangeListener != null) {
            // Clamps to 0..255, so a negative value from a scale under 0.5 reports 0.
            alphaChangeListener.onAlphaChange(Math.max(0, Math.min(255, alpha)));
        }
    }
}
