/*
 * Read-only media entry with getters only. FeedBean.getItemType compares type with "video" on the
 * first entry, and FeedBean.isSmallVideo reads that entry's upload size; pics, play_urls and
 * upload may each be null.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 帖子里的一个媒体：一张图片或一段视频
 */
public class MetaDataBean implements Serializable {

    private String type;// "image" 或 "video"
    private String svid;// 视频id
    private int views_count;// 播放数
    private PicsBean pics;
    private PlayUrlsBean play_urls;
    private UploadBean upload;

    public String getType() {
        return type;
    }

    public String getSvid() {
        return svid;
    }

    public int getViews_count() {
        return views_count;
    }

    public PicsBean getPics() {
        return pics;
    }

    public PlayUrlsBean getPlay_urls() {
        return play_urls;
    }

    public UploadBean getUpload() {
        return upload;
    }
}
