/*
 * Abstract receiver whose subclasses implement onReceive. getIntentFilter returns a new filter for
 * ACTION on each call, for use when registering the receiver.
 */
package com.yixia.videoeditor.user.login.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * 接收微信授权结果的广播（status: 1 成功并带 code，-1 取消或失败）
 */
public abstract class WeiXinloginReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.yixia.videoeditor.broadcast.activity.login.weixin";

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }
}
