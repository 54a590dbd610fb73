/*
 * Row data for the header of a comment's detail view: the comment being replied to, with its
 * author, text, creation time and the users mentioned in it.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情的标题：被回复的那条评论
 */
public class FeedCommentTitleItemData implements BaseItemData {

    public String icon;//画像
    /**
     * toUserIds and toUserNicks start as empty lists, so callers can add to them without a null
     * check.
     */
    public List<String> toUserIds = new ArrayList<>();//内容里@的用户
    public List<String> toUserNicks = new ArrayList<>();
    /**
     * Empty rather than null, so the identity key never holds null unless it is set to null.
     */
    private String scmtid = "";
    private String suid;
    private String nick;
    private String content;
    private int v;
    private long createTime;

    public String getScmtid() {
        return scmtid;
    }

    public void setScmtid(String scmtid) {
        this.scmtid = scmtid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public Object[] itemSameCompare() {
        // Identity is the "title" tag plus scmtid.
        return new Object[]{"title", scmtid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Content, nick and icon form the content key, each as a string, so a null becomes "null".
        // v, createTime, suid and the mentioned users are left out, so changing only those leaves
        // the key unchanged.
        return new Object[]{content + "", nick + "", icon + ""};
    }
}
