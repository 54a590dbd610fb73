/*
 * Builds an MPVideoPlayer for fullscreen use and adds it to the given root view. It gives the
 * player a PlayerControllerFullscreen before returning it as a PlayerHost.
 */
package com.yixia.videoeditor.player.player.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.yixia.videoeditor.player.controller.PlayerControllerFullscreen;
import com.yixia.videoeditor.player.player.MPVideoPlayer;
import com.yixia.videoeditor.player.player.PlayerHost;

public class FullscreenPlayerFactory extends PlayerFactory {

    /**
     * Holds the most recently created player; each createPlayer call overwrites it.
     */
    MPVideoPlayer videoPlayer;

    public PlayerHost createPlayer(Context context, ViewGroup rootView, boolean requestPlugin) {
        videoPlayer = new MPVideoPlayer(context, requestPlugin);
        rootView.addView(videoPlayer);
        videoPlayer.setController(new PlayerControllerFullscreen(context));
        return videoPlayer;
    }
}
