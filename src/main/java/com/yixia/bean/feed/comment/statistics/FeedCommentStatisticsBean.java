/*
 * Plain holder whose four fields are all public strings, so callers can set them directly or
 * through the setters; module and source are strings here, unlike the int fields in
 * UpMediaShareBean.
 */
package com.yixia.bean.feed.comment.statistics;

/**
 * 评论上报用的帖子信息：曝光id、帖子id、模块和来源
 */
public class FeedCommentStatisticsBean {

    public String impressionId;
    public String smid;
    public String module;
    public String source;

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
