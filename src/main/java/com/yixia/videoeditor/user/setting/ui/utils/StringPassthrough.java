package com.yixia.videoeditor.user.setting.ui.utils;

/**
 * Returns its input unchanged; null stays null.
 */
public class StringPassthrough {

    public static String passthrough(String rawMessage) {
        return rawMessage;
    }

}
