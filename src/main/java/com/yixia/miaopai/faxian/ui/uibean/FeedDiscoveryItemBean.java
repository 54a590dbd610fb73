package com.yixia.miaopai.faxian.ui.uibean;

import java.io.Serializable;

/**
 * 发现页一个格子：一条消息的封面和播放信息
 */
public class FeedDiscoveryItemBean implements Serializable {

    /**
     * Position of the post in the fragment's list of all posts.
     */
    public int ALL_BEANS_POSTION;
    /**
     * FeedTypeConstants: video, image or images.
     */
    public String FEED_DATA_TYPE;
    public String impression_id;
    public String falg;
    public int hot_weight;
    public String pic_str;
    public int video_width;
    public int video_height;
    public String video_str;
    public String smid;
    public String svid;
}
