package com.yixia.share;

/**
 * Keys of the Weibo platform.
 */
public class ShareConstants {

    public static final String WEIBO_APP_KEY = "1000000000";
}
