package com.q;

import android.content.Context;

/**
 * Stand-in for the QuestMobile statistics SDK, which cannot be had here: init with the channel
 * name does nothing.
 */
public class Qt {

    public static void init(Context context, String channel) {
    }
}
