package com.yixia.videoeditor.player.controller;

import com.yixia.bean.player.POPlayer;
import com.yixia.videoeditor.player.player.PlayerControl;
import com.yixia.videoeditor.player.utils.PlayerControllerCallback;

/**
 * The control layer MPVideoPlayer lays over its picture. Implementations are Views.
 */
public interface PlayerController {

    void setVideoPlayer(PlayerControl videoPlayer);

    void setData(POPlayer poPlayer);

    void setControllerActionCallBack(PlayerControllerCallback callBack);

    /**
     * Player state codes as MPVideoPlayer uses them, plus 5/6 for buffering start/end.
     */
    void setControllerState(int state);

    void onSeekComplete();

    /**
     * Playback goes on after a pause or replay; show tells whether to bring up the controls.
     */
    void onPlayResumed(boolean show);

    /**
     * The first frame is drawn: the cover goes away.
     */
    void hideCover();

    /**
     * Another host's playback was taken over: redraw from the player's state.
     */
    void refreshPlayState();

    void showController(boolean visible);
}
