package com.yixia.sdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which cannot be had here: setup only remembers the app id.
 */
public class YXInitialize {

    private static YXInitialize instance;
    private String appId;
    private boolean debug;

    public static void initialize(Context context, String appId) {
        getInstance().appId = appId;
    }

    public static synchronized YXInitialize getInstance() {
        if (instance == null) {
            instance = new YXInitialize();
        }
        return instance;
    }

    public void debugMode() {
        debug = true;
    }
}
