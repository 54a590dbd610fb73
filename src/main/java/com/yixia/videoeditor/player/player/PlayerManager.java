/*
 * Singleton that keeps the host currently playing. addPlayer compares the new host's URL with the
 * last one held. A match hands the decoder and texture over through continuePlay and then releases
 * the old host without freeing them, while a different URL releases every host fully. Either way
 * the list ends holding just the new host.
 */
package com.yixia.videoeditor.player.player;

import com.yixia.bean.player.POPlayer;
import com.yixia.videoeditor.player.views.VideoTextureView;

import java.util.ArrayList;
import java.util.List;

//播放器管理器，负责当前播放的视频
public class PlayerManager {

    private List<PlayerHost> players = new ArrayList<>();
    private static PlayerManager instance;

    private PlayerManager() {

    }

    /**
     * Created on the first call.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Returns the first host's data only while that host isn't idle, else null.
     */
    public POPlayer getCurrentPlayer() {
        if (players != null && players.size() > 0) {
            PlayerHost current = players.get(0);
            if (current != null && !current.isIdle()) {
                return current.getPlayer();
            }
        }
        return null;
    }

    public void addPlayer(PlayerHost newPlayer, boolean wifiAvailable) {
        synchronized (this) {
            if (newPlayer != null) {
                if (players.size() > 0) {
                    PlayerHost oldPlayer = players.get(players.size() - 1);
                    // Both hosts need data with a non-null URL for this comparison.
                    if (newPlayer.getPlayer().getPlayUrl().equals(oldPlayer.getPlayer().getPlayUrl())) { //处理播放相同视频
                        VideoManager oldManager = oldPlayer.getVideoManager();
                        VideoTextureView textureView = oldPlayer.getVideoTextureView();
                        // Without an old manager or texture view no handover happens, and the old
                        // host is simply dropped from the list below.
                        if (oldManager != null && textureView != null) { // 接管旧播放器
                            // continuePlay runs before release(false) so the new host reads the
                            // old state before it is reset to 0.
                            newPlayer.continuePlay(oldPlayer);
                            oldPlayer.release(false);
                        }
                    } else {
                        releaseAll();
                    }
                }
                players.clear();
                players.add(newPlayer); // 添加新资源
            }
        }
    }

    /**
     * Releases each host with isReal true, then empties the list.
     */
    public void releaseAll() {
        synchronized (this) {
            if (players != null && players.size() > 0) {
                for (int i = 0; i < players.size(); i++) {
                    PlayerControl control = players.get(i);
                    control.release(true);
                }
                players.clear();
            }
        }
    }
}
