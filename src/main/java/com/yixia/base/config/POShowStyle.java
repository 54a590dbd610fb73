package com.yixia.base.config;

import com.yixia.bean.DontObs;

/**
 * The "showStyle" part of the global config: the ad SDK switches.
 */
public class POShowStyle implements DontObs {

    private AdSdk ad_sdk;

    public AdSdk getAdSdk() {
        return ad_sdk;
    }

    /**
     * open_screen: the splash (open-screen) ad and its statistics; show_all: every other ad.
     */
    public static class AdSdk implements DontObs {
        private boolean open_screen;
        private boolean show_all;

        public boolean isOpenScreen() {
            return open_screen;
        }

        public boolean isShowAll() {
            return show_all;
        }
    }
}
