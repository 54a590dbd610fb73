package com.yixia.base;

/**
 * Keys used with the preferences store.
 */
public class PreferenceKeys {

    /**
     * Set once the first feed load has been reported.
     */
    public static final String LAUNCH_REPORTED = "launch_reported";

    /**
     * Whether the first feed shown came from the cache.
     */
    public static final String LAUNCH_FROM_CACHE = "launch_from_cache";

    /**
     * When the app started, in milliseconds (written under StateKeys.LAUNCH_TIME).
     */
    public static final String APP_START_TIME = "app_start_time";

    /**
     * When the home screen was entered, in milliseconds.
     */
    public static final String APP_ENTER_TIME = "app_enter_time";

    /**
     * Set when the follow page has to reload the next time it is shown.
     */
    public static final String FOLLOW_NEED_REFRESH = "follow_need_refresh";
}
