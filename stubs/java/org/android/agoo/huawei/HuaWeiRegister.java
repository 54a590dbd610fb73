package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for Umeng's Huawei push channel, which cannot be had here: registering does nothing.
 */
public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
