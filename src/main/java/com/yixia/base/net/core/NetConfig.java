package com.yixia.base.net.core;

/**
 * Settings of the network client.
 * <p>
 * The base URL is the one setting for where requests go: it is read from the system property
 * "net.baseUrl" and can be changed with setBaseUrl; without either it is http://127.0.0.1:8080/, a
 * server on this machine. Relative ApiPath values are appended to it. Full addresses (BaseUrl, Url)
 * are sent under it too, by host name: "https://config.example/global.json" goes to
 * base URL + "config.example/global.json", so every request reaches the one configured server.
 */
public class NetConfig {

    private static volatile String baseUrl = System.getProperty("net.baseUrl", "http://127.0.0.1:8080/");
    private static volatile boolean testMode;
    private static volatile boolean encryptDisabled;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @param url an address such as "http://127.0.0.1:8080/"; a missing trailing "/" is added
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * In test mode the statistics uploads go to the test endpoints.
     */
    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    /**
     * When true, uploaded statistics are sent as plain text instead of encoded.
     */
    public static boolean isEncryptDisabled() {
        return encryptDisabled;
    }

    public static void setEncryptDisabled(boolean disabled) {
        encryptDisabled = disabled;
    }
}
