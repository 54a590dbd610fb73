/*
 * Copies the flag given to applyFlag into ChatSettings.imPushEnabled and ignores the context.
 */
package com.yixia.videoeditor.chat;

import android.content.Context;

import com.yixia.bridge.context.ContextFlagSetter;

public class ChatSwitchCallback  implements ContextFlagSetter{
    @Override
    public void applyFlag(Context context, boolean flag) {
        ChatSettings.imPushEnabled=flag;
    }



}
