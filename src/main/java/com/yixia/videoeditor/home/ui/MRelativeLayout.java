/*
 * RelativeLayout that notifies a listener of each touch event passing through it, before normal
 * dispatch. This includes events bound for its children.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MRelativeLayout extends RelativeLayout {

    public MRelativeLayout(Context context) {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public interface RootTouchListener {
        void onRootTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires for every event of a gesture, not only the first, and whether or not a child
        // consumes it.
        if (rootTouchListener != null) {
            rootTouchListener.onRootTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    private RootTouchListener rootTouchListener;

    /**
     * 设置MRelativeLayout 的触摸监听
     */
    public void setIRootViewTouchListener(RootTouchListener listener) {
        // Passing null turns the callback off.
        rootTouchListener = listener;
    }
}
