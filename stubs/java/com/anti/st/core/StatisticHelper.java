package com.anti.st.core;

import android.content.Context;

/**
 * Stand-in for the anti-fraud statistics SDK, which cannot be had here: it only remembers the
 * device id it was registered with.
 */
public class StatisticHelper {

    private static String deviceId;

    public static void register(Context context, String udid) {
        deviceId = udid;
    }

    public static void unregister(Context context) {
        deviceId = null;
    }
}
