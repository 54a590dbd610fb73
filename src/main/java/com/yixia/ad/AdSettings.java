/*
 * Keeps the ad settings in one instance for the whole process: the config JSON that AdManager
 * stores after a successful fetch and MultipleAdLoader reads back, two on/off flags, and a debug
 * switch read from saved preferences.
 */
package com.yixia.ad;

import android.content.Context;

import com.yixia.base.preference.Preferences;

public class AdSettings {
    private static AdSettings instance;
    /**
     * Stays null until the first config fetch succeeds, so readers must handle a missing config.
     */
    private String configJson;

    private boolean adsEnabled = true;
    private boolean statsEnabled = true;

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        if (instance == null) {
            synchronized (AdSettings.class) {
                if (instance == null) {
                    instance = new AdSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Reads "debug_ad_info" from the "setting" preferences; AdManager turns on SDK debug mode when
     * it is true.
     */
    public boolean isDebugAdInfo(Context context) {
        return Preferences.getSharePreferenceBoolean(context, "setting", "debug_ad_info");
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
    }
}
