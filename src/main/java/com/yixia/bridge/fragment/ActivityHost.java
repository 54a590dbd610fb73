/*
 * Lets a client reach its host Activity and a Handler the host supplies.
 */
package com.yixia.bridge.fragment;

import android.app.Activity;
import android.os.Handler;

public interface ActivityHost {
    Activity getAct();

    Handler getAutoCloseHandler();
}
