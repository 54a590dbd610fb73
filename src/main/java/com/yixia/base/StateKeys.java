package com.yixia.base;

/**
 * Keys of app state kept in the preferences store.
 */
public class StateKeys {

    /**
     * When the splash screen started, in milliseconds; 0 once it was left. The same key as
     * PreferenceKeys.APP_START_TIME, which the launch report reads.
     */
    public static final String LAUNCH_TIME = "app_start_time";
}
