/*
 * When an Activity exits, leaves fullscreen if the shared switcher reports it active, then asks
 * PlayerManager to release all players.
 */
package com.yixia.videoeditor.player.utils;

import android.app.Activity;

import com.yixia.lifecycle.ActivityLifecycleListener;
import com.yixia.videoeditor.player.player.PlayerManager;

public class PlayerActivityCallback implements ActivityLifecycleListener {

    @Override
    public void onActivityExit(Activity activity) {
        if (FullScreenSwitchUtils.getInstance().isFullScreen()) {
            FullScreenSwitchUtils.getInstance().exitFullScreen();
        }
        PlayerManager.getInstance().releaseAll();
    }
}
