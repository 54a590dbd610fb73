/*
 * A mutable holder for one share, filled through setters. Title, description, image address and
 * link describe the share itself. Smid and user identify the shared video and its author,
 * issharePic selects a picture share, and weiboEndStr holds text that goes after the title for
 * Weibo. No field is checked or defaulted, so every unset field reads as null or false.
 */
package com.yixia.bean.share;

import com.yixia.bean.feed.base.UserBean;

/**
 * 一次分享的内容：标题、描述、图片和链接，分享视频时还带上视频id和作者
 */
public class POShare {
    private String title;
    private String desc;
    private String img;// 分享图片地址
    private String link_url;// 分享链接
    private String smid;// 分享的视频id
    private UserBean user;// 视频作者
    private boolean issharePic;// 是否按图片分享
    private String weiboEndStr;// 分享到微博时接在标题后的文字

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean isIssharePic() {
        return issharePic;
    }

    public void setIssharePic(boolean issharePic) {
        this.issharePic = issharePic;
    }

    public String getWeiboEndStr() {
        return weiboEndStr;
    }

    public void setWeiboEndStr(String weiboEndStr) {
        this.weiboEndStr = weiboEndStr;
    }
}
