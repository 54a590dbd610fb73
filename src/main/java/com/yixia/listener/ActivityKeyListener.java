/*
 * Callbacks that receive a page's key-down, key-up and back-press events together with the page
 * itself.
 */
package com.yixia.listener;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 页面按键的监听，由页面把按键事件转给它
 */
public interface ActivityKeyListener {

    void onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onKeyUp(Activity activity, int keyCode, KeyEvent event);

    void onBackPressed(Activity activity);
}
