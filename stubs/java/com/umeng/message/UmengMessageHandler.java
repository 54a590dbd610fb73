package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK, which cannot be had here: what the app sets to handle the push
 * messages that arrive. The stand-in shows nothing itself; subclasses do.
 */
public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
