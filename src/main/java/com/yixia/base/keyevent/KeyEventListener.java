package com.yixia.base.keyevent;

import android.view.KeyEvent;

/**
 * Receives the key presses the activities pass to KeyEventHelper.
 */
public interface KeyEventListener {
    void onKeyEvent(int keyCode, KeyEvent event);
}
