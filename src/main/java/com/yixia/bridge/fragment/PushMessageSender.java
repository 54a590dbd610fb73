/*
 * Displays a push message of some type with text, avatar, user and extra varargs.
 */
package com.yixia.bridge.fragment;

public interface PushMessageSender {
    void showPushMessage(int type, String text, String avatar, String user, Object... other);
}
