package com.yixia.share;

/**
 * App ids registered with the share platforms.
 */
public class ShareConfig {

    /**
     * WeChat app id, used for WeChat sign-in, pay binding and sharing.
     */
    public static final String WEIXIN_APP_ID = "wx0000000000000000";

    public static final String QQ_APP_ID = "100000000";
}
