package com.yixia.ad;

import android.content.Context;

import com.yixia.base.event.EventUtils;
import com.yixia.sdk.AdConfig;
import com.yixia.sdk.YXInitialize;

public class AdManager {
    public static AdManager instance;

    /**
     * Created lazily on the first call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Uses app id "16", the same id AdConfig and YXMultipleAd get. Any failure is swallowed and
     * ads stay uninitialized.
     */
    public void init(Context context) {
        try {
            YXInitialize.initialize(context, "16");
            if (AdSettings.getInstance().isDebugAdInfo(context)) {
                YXInitialize.getInstance().debugMode();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reported events reach the ads here. A splash event means the splash ads were just asked
     * for again, so the ad config is fetched again with them; other events change nothing.
     */
    public void onEvent(String name) {
        if (EventUtils.isSplashEvent(name)) {
            loadConfig();
        }
    }

    /**
     * Only a successful fetch replaces the stored config. Failure and error keep whatever was
     * stored before.
     */
    public void loadConfig() {
        try {
            new AdConfig("16").getAdConfig(new AdConfig.ConfigCallBack() {
                @Override
                public void onSuccess(String s) {
                    AdSettings.getInstance().setConfigJson(s);
                }

                @Override
                public void onFailed(String e) {

                }

                @Override
                public void onError(String e) {

                }
            });
        } catch (Exception e) {

        }
    }
}
