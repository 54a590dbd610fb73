/*
 * Declares the lifecycle calls and state queries a player wrapper exposes, from setUp through
 * release. In MPVideoPlayer setUp must come before start, release(false) keeps the decoder for a
 * handover, and state 0 means idle, 3 playing, 4 or 8 paused.
 */
package com.yixia.videoeditor.player.player;

import com.yixia.bean.player.POPlayer;

/**
 * 定义播放器Wrapper需要的方法
 */
public interface PlayerControl {
	
	public void setUp(POPlayer poPlayer, int position, int type); // 初始化播放器
	
	public void start();

	public void seekTo(long ms);

	public void pause(boolean bUserStop);

	public void restart();

	public void release(boolean isReal);

	public void replay(boolean resetPosition);

	public boolean isIdle();

	public boolean isPreparing();

	public boolean isPrepared();

	public boolean isPlaying();

	public boolean isPaused();

	public boolean isError();

	public int getBufferPercentage();

	public long getCurrentPosition();

	public long getDuration();

	public int getState();

	public int getType();

	public void setState(int nState);

	public void setAudioEnable(boolean nEnable);

}
