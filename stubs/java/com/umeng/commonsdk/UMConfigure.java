package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK, which cannot be had here: its common setup (device type, push
 * secret) has nothing to set up.
 */
public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
