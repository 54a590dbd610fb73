package com.yixia.share;

import com.yixia.provider.basebridge.tools.IShareBridge;

/**
 * The share state, kept for the whole process: the share flow sets it, the statistics read it.
 */
public class ShareBridgeImpl implements IShareBridge {

    private static volatile boolean wxBack;

    private static volatile boolean shareSns;

    @Override
    public boolean getIsWxBack() {
        return wxBack;
    }

    @Override
    public void setIsWxBack(boolean isWxBack) {
        wxBack = isWxBack;
    }

    @Override
    public boolean ShareHelp_isShareSns() {
        return shareSns;
    }

    public static void setShareSns(boolean sharing) {
        shareSns = sharing;
    }
}
