/*
 * Collects statistics for the playback of one video card and writes them into a HashMap for
 * reporting. The player side calls onPlayStart and onPlayPause around each playing span so that
 * playDuration grows, and it bumps the pause, seek and buffer counters and sets duration, end
 * position and error. The IntEventListener callbacks onFirst to onFifth record the like, follow,
 * comment, share and avatar-click flags. fillStats copies all of this into the map. reset clears
 * the counters and flags but keeps source, svid, duration, url and playStartTime, and copyFrom
 * carries counters and flags over from another instance.
 */
package com.yixia.bean.player;

import android.util.Log;

import com.yixia.bridge.listener.IntEventListener;

import java.util.HashMap;

/**
 * 播放的时长打点
 */
public class CardViewVideo implements IntEventListener {
    private int source; //来源
    private String smid; //当次推荐请求id
    private String svid;

    private String impressionId;
    private int fullscreen; //是否全屏
    private long duration; //时长，单位：毫秒
    private int decodeType; //播放器解码类型
    private int playType; //播放类型
    /**
     * Summed in whole seconds by onPlayPause, unlike the millisecond fields around it, and
     * reported unconverted.
     */
    private long playDuration; //实际播放的总时长
    private long endDuration; //结束位置，单位毫秒
    private int error;
    private int pauseTimes; // 暂停的次数
    private long bufTime; //缓冲中的时间-第一次
    private long requestUriDuration;
    private long videoViewLoadDuration;
    private long videoViewLoadDuration2;
    private int bufTimes;//缓冲的次数
    private long bufAllTime;// 缓冲的总时间
    private int seekTimes;// 跳转的次数
    private String serverIp;// 服务器IP
    private String url;// 播放地址
    private int retryTimes;// 重试次数
    private int favorited;//是否点赞
    private int subscribed;//是否关注
    private int viewCommented;//是否评论
    private int share;//是否分享
    private int report;//是否举报
    private int clickIcon;//是否点击头像
    /**
     * 0 means no span is being timed. onPlayStart stores the wall-clock time in ms, and
     * onPlayPause uses it and sets it back to 0.
     */
    private long playStartTime = 0;
    private int position;//列表中的位置
    private int displayType;//展示样式，2 为单列黑色视频流


    public CardViewVideo() {

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setSvid(String svid) {
        this.svid = svid;
    }

    public int getFavorited() {
        return favorited;
    }

    @Override
    public void onFirst(int value) {
        this.favorited = value;
    }

    public int getSubscribed() {
        return subscribed;
    }

    @Override
    public void onSecond(int value) {
        this.subscribed = value;
    }

    public int getViewCommented() {
        return viewCommented;
    }

    @Override
    public void onThird(int value) {
        this.viewCommented = value;
    }

    public int getShare() {
        return share;
    }

    @Override
    public void onFourth(int value) {
        this.share = value;
    }

    @Override
    public void onFifth(int value) {
        this.clickIcon = value;
    }

    public int getClickIcon() {
        return clickIcon;
    }

    public void setClickIconType(int clickIconType) {
        this.clickIconType = clickIconType;
    }

    private int clickIconType;//头像事件类型

    public int getPauseTimes() {
        return pauseTimes;
    }

    public void incrementPauseTimes() {
        pauseTimes += 1;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    /**
     * Adds a number of seconds to the running total and logs each addition at error level.
     */
    public void addPlayDuration(int duration) {
        playDuration += duration;
        Log.e("CardViewVideo", "setPlayDuration" + " playDuration:" + duration + " all:" + playDuration);
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getSource() {
        return source;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }


    public void incrementSeekTimes() {
        seekTimes += 1;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A value of 0 or below is ignored, so the duration already stored stays in place.
     */
    public void setDuration(long duration) {// 这个duration的毫秒级
        if (duration > 0) {
            this.duration = duration;
        }
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }


    public void setEndDuration(long endDuration) {
        this.endDuration = endDuration;
    }

    public void setBufTime(long bufTime) {
        this.bufTime = bufTime;
    }

    public void incrementBufTimes() {
        bufTimes++;
    }

    public void setBufAllTime(long bufAllTime) {
        this.bufAllTime = bufAllTime;
    }

    public void setUrl(String URLString) {
        this.url = URLString;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Writes most values as strings and converts the millisecond fields duration and endDuration
     * to whole seconds. playType, requestUriDuration and videoViewLoadDuration2 go in as boxed
     * numbers instead of strings. A null map does nothing.
     */
    public void fillStats(HashMap<String, Object> map) { // put 到统计字段中
        if (map == null) return;
        map.put("source", source + "");
        map.put("smid", smid);
        map.put("svid", svid);
        map.put("position", position + "");
        map.put("displayType", displayType + "");
        map.put("impressionId", impressionId);
        map.put("fullscreen", fullscreen + "");
        map.put("duration", duration / 1000 + "");// 换算成秒
        map.put("decodeType", decodeType + "");
        map.put("playType", playType); //播放的类型
        map.put("playDuration", playDuration + ""); // 播放时长
        // Caps the reported end at the duration. For example, endDuration 65,400 ms with duration
        // 60,000 ms reports 60, and endDuration 30,500 ms reports 30 because integer division
        // truncates.
        map.put("endDuration", endDuration > duration ? duration / 1000 + "" : endDuration / 1000 + "");//结束位置不能大于duration
        map.put("error", error + "");// 播放过程的错误
        map.put("pauseTimes", pauseTimes + "");// 暂停的次数
        map.put("bufTime", bufTime + ""); //缓冲中的时间
        map.put("requestUriDuration", requestUriDuration);
        map.put("videoViewLoadDuration", videoViewLoadDuration + "");
        map.put("videoViewLoadDuration2", videoViewLoadDuration2);
        map.put("bufTimes", bufTimes + ""); // 缓冲的次数
        map.put("bufAllTime", bufAllTime + ""); // 缓冲的总时间
        map.put("seekTimes", seekTimes + ""); // 跳转的次数
        // serverIp starts null, so before reset runs this writes the text null; after reset it
        // writes an empty string.
        map.put("serverIp", serverIp + ""); // IP服务器地址
        map.put("url", url); // 播放地址
        map.put("retryTimes", retryTimes + ""); // 重试的次数
        map.put("favorited", favorited + "");//是否点赞
        map.put("subscribed", subscribed + "");//是否关注
        map.put("viewCommented", viewCommented + "");//是否评论
        map.put("share", share + "");//是否分享
        map.put("report", report + "");//是否举报
        map.put("clickIcon", clickIcon + "");//是否点击头像
    }

    /**
     * Counts a span only if onPlayStart set a start time. A span longer than 36,000,000 ms (10
     * hours) is dropped, not capped, which also keeps the int cast in range. The start time is
     * cleared either way, so a second pause adds nothing. Example: a start at 1,000,000 ms and a
     * pause at 1,075,900 ms add 75 seconds.
     */
    public void onPlayPause() {
        if (playStartTime > 0) {
            long now = System.currentTimeMillis();
            if (now - playStartTime <= 36000000) {
                Log.e("CardViewVideo", "onPlayPause");
                getPlayDuration();
                addPlayDuration((int) (now - playStartTime) / 1000);
            }
            playStartTime = 0;
        }
    }

    /**
     * Overwrites any earlier start time without adding it, so two starts with no pause between
     * them lose the first span.
     */
    public void onPlayStart() {
        Log.e("CardViewVideo", "onPlayStart");
        playStartTime = System.currentTimeMillis();
    }

    /**
     * playStartTime is not cleared here, so a span started before reset is still added at the next
     * pause.
     */
    public void reset() {
        endDuration = 0;
        pauseTimes = 0;
        bufTime = 0; //缓冲中的时间-第一次
        requestUriDuration = 0;
        videoViewLoadDuration = 0;
        videoViewLoadDuration2 = 0;
        bufTimes = 0;//缓冲的次数
        bufAllTime = 0;// 缓冲的总时间
        serverIp = "";// 服务器IP
        seekTimes = 0;// 跳转的次数
        retryTimes = 0;// 重试次数
        error = 0;
        share = 0;
        report = 0;
        viewCommented = 0;
        favorited = 0;
        subscribed = 0;
        clickIconType = 0;
        clickIcon = 0;
        playDuration=0;
    }

    /**
     * Copies the interaction flags, the pause, seek and buffer counters, the source, the duration
     * and any running playStartTime, so timing carries over to this instance. playDuration,
     * endDuration, error and ids such as svid are not copied. A null argument does nothing.
     */
    public void copyFrom(CardViewVideo video) {
        if (video != null) {
            onThird(video.getViewCommented());
            onFourth(video.getShare());
            onFirst(video.getFavorited());
            pauseTimes = video.getPauseTimes();
            onSecond(video.getSubscribed());
            onFifth(video.getClickIcon());
            setSource(video.getSource());
            seekTimes = video.seekTimes;
            bufTime = video.bufTime;
            bufTimes = video.bufTimes;
            bufAllTime = video.bufAllTime;
            playStartTime = video.playStartTime;
            duration = video.getDuration();
        }
    }

}
