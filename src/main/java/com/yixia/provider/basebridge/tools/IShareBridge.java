package com.yixia.provider.basebridge.tools;

/**
 * Share state that the statistics read, so that leaving for and coming back from a share
 * target is not reported as leaving or starting the app.
 */
public interface IShareBridge {

    /**
     * True once the app is back from WeChat after a share or a login there.
     */
    boolean getIsWxBack();

    void setIsWxBack(boolean isWxBack);

    /**
     * True while a share to a social platform is under way.
     */
    boolean ShareHelp_isShareSns();
}
