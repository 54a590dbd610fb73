package com.yixia.base.keyevent;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按键分发. Activities hand their onKeyDown to getDispatcher().onKeyDown; views and fragments
 * that want the keys (e.g. the volume keys) register a KeyEventListener. One helper for the
 * whole app.
 */
public class KeyEventHelper {
    private static KeyEventHelper instance;

    private final List<KeyEventListener> listeners = new ArrayList<>();

    private KeyEventHelper() {
    }

    public static synchronized KeyEventHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KeyEventHelper();
        }
        return instance;
    }

    public void register(KeyEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(KeyEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The dispatcher the activities pass their keys to.
     */
    public KeyEventHelper getDispatcher() {
        return this;
    }

    /**
     * Passes the key to every registered listener.
     *
     * @return true when at least one listener received it
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<KeyEventListener> copy = new ArrayList<>(listeners);
        for (KeyEventListener listener : copy) {
            listener.onKeyEvent(keyCode, event);
        }
        return !copy.isEmpty();
    }
}
