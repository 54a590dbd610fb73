/*
 * Describes one video for the player: its play URL, cover image, size, duration, play count, list
 * position, local and ad flags, and a linked CardViewVideo that holds its playback statistics. Two
 * instances are equal when their play URLs are equal.
 */
package com.yixia.bean.player;

import com.yixia.bean.DontObs;

import java.io.Serializable;

public class POPlayer implements DontObs,Serializable {
    private String playUrl;
    private String cover;
    private String jsonUrl;
    private String loadingCover;
    private boolean isLocalVideo = false;
    private boolean isAD = false;
    private long duration;
    private long playCount;
    private int width;
    private int height;
    private int position;
    private CardViewVideo cardViewVideo;

    public CardViewVideo getCardViewVideo() {
        return cardViewVideo;
    }

    public void setCardViewVideo(CardViewVideo cardViewVideo) {
        this.cardViewVideo = cardViewVideo;
    }

    public POPlayer() {

    }

    public POPlayer(String playUrl, int width, int height) {
        this.playUrl = playUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Same as the three-argument constructor, but it also sets the local-video flag. isAD and the
     * other fields keep their defaults.
     */
    public POPlayer(String playUrl, int width, int height, boolean isLocal) {
        this.playUrl = playUrl;
        this.width = width;
        this.height = height;
        isLocalVideo = isLocal;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setPosition(int position){
        this.position = position;
    }
    public int getPosition(){
        return position;
    }

    /**
     * The image URL is stored in cover, and getImgUrl reads that same field.
     */
    public void setImgUrl(String pic) {
        this.cover = pic;
    }

    public String getImgUrl() {
        return cover;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Reads the width that setWidth or a constructor wrote; getPoPlayerHeight does the same for
     * the height.
     */
    public int getPoPlayerWidth() {
        return width;
    }

    public int getPoPlayerHeight() {
        return height;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    /**
     * Compares playUrl only, so two instances with the same URL are equal whatever their size or
     * flags. The argument is cast without a type check and this playUrl is dereferenced, so both
     * must be non-null; otherwise a ClassCastException or NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        POPlayer other = (POPlayer) o;
        return playUrl.equals(other.playUrl);
    }

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }
}
