/*
 * EditText that reports each touch dispatch to a listener before normal handling. It swallows any
 * Throwable from editor actions and from key-up handling.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class MEditText extends EditText {

    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface DispatchTouchListener {
        void onDispatchTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Called for every MotionEvent of a gesture, before the view handles it. The listener
        // cannot consume the event.
        if (touchListener != null) {
            touchListener.onDispatchTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Any Throwable from the default editor action is dropped, so the action simply has no
        // effect.
        try {
            super.onEditorAction(actionCode);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the default handling throws, the key is reported as not handled (false).
        boolean result = false;
        try {
            result = super.onKeyUp(keyCode, event);
        } catch (Throwable ignored) {

        }
        return result;
    }

    private DispatchTouchListener touchListener;

    public void setEditTextDispatchTouchListener(DispatchTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
