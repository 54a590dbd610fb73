package com.yixia.base.event;

/**
 * Helpers for the names of reported events.
 */
public class EventUtils {

    private static final String SPLASH_PREFIX = "splash";

    /**
     * Whether the event belongs to the splash screen: its name starts with "splash"
     * (e.g. "splash_show", "splash_click").
     */
    public static boolean isSplashEvent(String name) {
        return name != null && name.startsWith(SPLASH_PREFIX);
    }
}
