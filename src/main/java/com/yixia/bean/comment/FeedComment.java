package com.yixia.bean.comment;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论，也直接作为评论列表的条目
 */
public class FeedComment implements BaseItemData {
    private String scmt_id;// 评论id
    private String suid;// 发评论的用户id
    private String content;
    private long created_at;// 创建时间，秒
    private int liked;// 当前用户是否赞过，1 赞过
    private int liked_count;// 赞数
    private int replied_count;// 回复数
    private String parent_id;// 楼主评论id，一级评论为空
    private CommentUser from_user;
    private CommentUser to_user;
    /**
     * Starts as an empty list, so callers can iterate and rebuild it without a null check.
     */
    private List<FeedChildComment> child_list = new ArrayList<>();// 楼中楼

    /**
     * Local only, never sent by the server: 0 sent (the default for loaded comments), 1 sending,
     * 2 failed.
     */
    private int sendStatus;
    /**
     * Local only: the reply parameters of a comment written here (see the senders for the layout
     * of the array), kept so a failed send can be repeated.
     */
    private String[] extraParams;

    public String getScmt_id() {
        return scmt_id;
    }

    public void setScmt_id(String scmt_id) {
        this.scmt_id = scmt_id;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getReplied_count() {
        return replied_count;
    }

    public void setReplied_count(int replied_count) {
        this.replied_count = replied_count;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public CommentUser getFrom_user() {
        return from_user;
    }

    public void setFrom_user(CommentUser from_user) {
        this.from_user = from_user;
    }

    public CommentUser getTo_user() {
        return to_user;
    }

    public void setTo_user(CommentUser to_user) {
        this.to_user = to_user;
    }

    public List<FeedChildComment> getChild_list() {
        return child_list;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String[] getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String[] extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * A comment being sent has no id yet, so the creation time is part of its identity.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[]{scmt_id, created_at + ""};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{sendStatus + "", content + "", liked + "", liked_count + "",
                replied_count + ""};
    }
}
