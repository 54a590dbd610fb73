package com.yixia.sdk;

/**
 * Stand-in for the ad SDK, which cannot be had here: there is no ad service, so the config fetch
 * fails unless a test has set a config with setTestConfig.
 */
public class AdConfig {

    private static String testConfig;
    private final String appId;

    public AdConfig(String appId) {
        this.appId = appId;
    }

    public static void setTestConfig(String config) {
        testConfig = config;
    }

    public void getAdConfig(ConfigCallBack callBack) {
        if (testConfig != null) {
            callBack.onSuccess(testConfig);
        } else {
            callBack.onFailed("no ad service");
        }
    }

    public interface ConfigCallBack {
        void onSuccess(String s);

        void onFailed(String e);

        void onError(String e);
    }
}
