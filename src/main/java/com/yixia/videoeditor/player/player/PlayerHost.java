/*
 * Adds access to the texture view, decoder manager and data, which PlayerManager uses to pass a
 * running video from one host to another through continuePlay.
 */
package com.yixia.videoeditor.player.player;

import com.yixia.bean.player.POPlayer;
import com.yixia.videoeditor.player.views.VideoTextureView;

/**
 * 用于定义播放器所需要的接口
 */
public interface PlayerHost extends PlayerControl {

    public VideoTextureView getVideoTextureView(); // 获取视频渲染器

    public VideoManager getVideoManager(); // 获取视频管理器

    public POPlayer getPlayer();// 获取播放实体

    public void showController(); // 显示播放器控制栏

    public void continuePlay(PlayerHost host); // 接管播放
}
