/*
 * Holds the header data for a topic page as a recycler item through BaseItemData. The data covers
 * the topic id, name, post-count text, avatar and default avatar, H5 page URL, related topics,
 * follow state, suid and description. Both comparison methods return empty arrays, so the item
 * gives no values for comparison.
 */
package com.yixia.bean.topic;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class TopicHeaderBean implements BaseItemData {
    /**
     * stid, name and tieCount start with fixed sample values, so a header shown before their
     * setters run displays those values rather than blanks.
     */
    private String stid = "232323";//话题id
    private String name = "#猫奴你不懂#";//话题名称
    private String tieCount = "232323 篇帖子";//话题帖子数量/参与人数
    /**
     * avatar starts as an empty string, as h5_url, avatar_default, suid and desc also do, so
     * readers get "" rather than null until the field is set.
     */
    private String avatar = "";//话题头像

    public String getAvatar_default() {
        return avatar_default;
    }

    public void setAvatar_default(String avatar_default) {
        this.avatar_default = avatar_default;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTieCount() {
        return tieCount;
    }

    public void setTieCount(String tieCount) {
        this.tieCount = tieCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<TopicHeaderRelationBean> getRelationTopic() {
        return relationTopic;
    }

    public void setRelationTopic(List<TopicHeaderRelationBean> relationTopic) {
        this.relationTopic = relationTopic;
    }

    /**
     * Has no initial value, so getRelationTopic returns null until setRelationTopic is called.
     */
    private List<TopicHeaderRelationBean> relationTopic;
    private String h5_url = "";
    private String avatar_default = "";

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }


    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Stored as an int rather than a boolean; it is 0 until setIs_followed is called.
     */
    private int is_followed;//是否被关注

    private String suid = "";

    private String desc = "";
}
