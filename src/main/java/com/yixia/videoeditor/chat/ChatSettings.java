package com.yixia.videoeditor.chat;

/**
 * 聊天设置
 */
public class ChatSettings {

    /**
     * The account's chat push switch: true (the default until the server's switch arrives) leaves
     * notifications of new messages to the IM SDK, false keeps them quiet while in the background.
     */
    public static boolean imPushEnabled = true;
}
