/*
 * A serializable reference to a video or picture inside a message: its smid, its cover pictures
 * and its upload dimensions.
 */
package com.yixia.bean.follow;

import com.yixia.bean.feed.base.PicsBean;
import com.yixia.bean.feed.base.UploadBean;

import java.io.Serializable;

/**
 * 消息里引用的视频或图片
 */
public class FollowMediaBean implements Serializable {
    private String smid;
    private PicsBean pics;// 封面
    private UploadBean upload;// 宽高

    public String getSmid() {
        return smid;
    }

    public PicsBean getPics() {
        return pics;
    }

    public UploadBean getUpload() {
        return upload;
    }
}
