/*
 * Reads the splash jump flag from an intent and maps splash jump types 1 to 5 onto the type codes
 * that PushMessageHandler.dispatchAction switches on.
 */
package com.yixia.utils.splash;

import android.content.Intent;
import android.util.Pair;

public class JumpUtils {

    public static boolean isSplashJump(Intent intent) {
        return intent.getBooleanExtra("PARAMS_JMP_SPLASH_TAG", false);
    }

    /**
     * An unknown jumpType gives -1, which dispatchAction ignores; e.g. 3 becomes 241, which opens
     * the topic page.
     */
    public static Pair<Integer, String> toJumpPair(int jumpType, String jumpAction) {
        int type = -1;
        if (jumpType == 1) {
            type = 120;
        } else if (jumpType == 2) {
            type = 121;
        } else if (jumpType == 3) {
            //话题详情
            type = 241;
        } else if (jumpType == 4) {
            //个人页
            type = 0;
        } else if (jumpType == 5) {
            //详情页
            type = 5;
        }
        return Pair.create(type, jumpAction);
    }
}
