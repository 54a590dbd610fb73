package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK, which cannot be had here: counted events are kept in
 * memory instead of being sent, so a test can read them.
 */
public class MobclickAgent {

    /**
     * Each recorded event as {id, params, value}.
     */
    public static final List<Object[]> EVENTS = new ArrayList<>();

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        synchronized (EVENTS) {
            EVENTS.add(new Object[]{eventId, params, value});
        }
    }
}
