package com.yixia.base;

/**
 * Keys the app shares with the record plugin through the preferences store.
 */
public class AppPrefKeys {

    /**
     * Whether the camera of the record plugin has been set up.
     */
    public static final String CAMERA_INIT_KEY = "camera_init";
}
