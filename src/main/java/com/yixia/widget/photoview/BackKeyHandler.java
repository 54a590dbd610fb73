/*
 * Dismisses the ScaleableViewWrapper for an activity 200 ms after a back or home key event or a
 * back press. Every trigger cancels whatever dismiss is still pending, so a burst of events leads
 * to a single dismiss.
 */
package com.yixia.widget.photoview;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.yixia.listener.ActivityKeyListener;

public class BackKeyHandler implements ActivityKeyListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object; the
     * three callbacks share it, which is what lets each one cancel the others' pending dismiss.
     */
    private Handler handler = new Handler();

    @Override
    public void onKeyDown(final Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Clearing first matters: for a key down followed by a key up within 200 ms, the
            // dismiss from the down is removed, and exactly one dismiss runs 200 ms after the up.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScaleableViewWrapper.dismiss(activity);
                }
            }, 200);
        }
    }

    @Override
    public void onKeyUp(final Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScaleableViewWrapper.dismiss(activity);
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed(final Activity activity) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleableViewWrapper.dismiss(activity);
            }
        }, 200);
    }
}
