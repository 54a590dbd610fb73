/*
 * Draws the image through drawMatrix, which combines baseMatrix, fitting the drawable centred in
 * the padded area, with suppMatrix, holding the user's zoom and pan. Touches feed a
 * ScaleGestureDetector for pinch, when zoomable, and a GestureDetector for drags, taps and double
 * taps. Each change edits suppMatrix and calls applyMatrix, which recombines the two, shifts
 * suppMatrix so a zoomed image leaves no gaps, and sets the image matrix. A new drawable or a new
 * size rebuilds baseMatrix.
 */
package com.yixia.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、放大后拖动、双击放大或还原，点击回调。图片先按居中完整显示
 */
public class PhotoView extends ImageView {

    /**
     * 点击了视图的任意位置，x、y为视图内坐标
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * 点击图片：x、y为点在图片上的比例(0~1)；点在图片以外时回调onOutsidePhotoTap
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Pinch zoom stops at three times the fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan applied on top of the fit; identity means the image is shown whole and centred.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;
    private boolean zoomable = true;
    private float minimumScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Ignores pinches that would push past a limit: at MAX_SCALE only shrinking gets
                // through, and at minimumScale only growing.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > minimumScale || factor > 1f)) {
                    // Clamps the factor so the result lands in range: at scale 2.5, a factor of
                    // 1.5 becomes 1.2 and ends exactly at 3.
                    factor = Math.max(minimumScale / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes GestureDetector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed in, and applyMatrix then pulls the image back so
                // no edge leaves a gap.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                // Scales up to 1.01 count as unzoomed, so a double tap there zooms in instead of
                // resetting.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    // setScale replaces any earlier zoom instead of multiplying it, scaling around
                    // the tapped point.
                    suppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放由矩阵完成，忽略其他方式
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off also drops the current zoom and pan.
        if (!zoomable) {
            suppMatrix.reset();
            applyMatrix();
        }
    }

    /**
     * 双指缩小的下限，1为完整显示
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * 相对完整显示时的放大倍数
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // suppMatrix is only ever scaled by the same factor on both axes, so the X scale alone
        // gives the zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 图片当前显示的区域(视图内坐标)，没有图时为null
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable bounds through the full draw matrix, so the rect reflects both the fit
        // and the user's zoom.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 还原为完整显示
     */
    public void resetZoom() {
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // 父类构造时调用，尚未初始化
            return;
        }
        // A new image always starts unzoomed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable, touches are handled as in a plain ImageView.
            return super.onTouchEvent(event);
        }
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Example: pinching to 0.7 with minimumScale 0.5 keeps the image small while the fingers
        // are down, and lifting them snaps it back to the fitted size.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < 1f) {
            // 缩小到完整显示以下松手后还原
            suppMatrix.reset();
            applyMatrix();
        }
        if (getScale() > 1.01f && getParent() != null) {
            // 放大时拖动图片，不让外层翻页
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes every touch while an image is set, so the detectors receive the rest of each
        // gesture.
        return true;
    }

    private void onTap(float x, float y) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
        if (photoTapListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(x, y)) {
                // Example: on a rect spanning 100 to 500 horizontally, a tap at x 300 reports 0.5.
                photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            } else {
                photoTapListener.onOutsidePhotoTap();
            }
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable or no usable size, baseMatrix stays identity, and applyMatrix still
        // runs so the current state is applied.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
            // CENTER scales the whole drawable to fit inside the padded area, keeping its aspect
            // ratio and centring it.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        // Skipped below scale 1, so a pinched-out image stays where the gesture left it until
        // release resets it.
        if (rect != null && getScale() >= 1f) {
            // 放大后不留出空白：图比视图小的方向居中，大的方向贴边
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.width() <= width) {
                // Example: view width 1080 and a 900-wide rect at left 50 give dx = 90 - 50 = 40,
                // which moves the rect to left 90.
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction is folded into suppMatrix so later gestures start from the corrected
            // position, and drawMatrix is then rebuilt with it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
