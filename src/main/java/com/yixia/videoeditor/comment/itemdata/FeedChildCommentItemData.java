/*
 * Row data for one reply under a top-level comment, linked to it by parentScmtid. The reply's own
 * id, tagged "child", is its identity. Content, like count and liked state form its content key.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 一层评论下的回复
 */
public class FeedChildCommentItemData implements BaseItemData {

    public String icon;//画像
    public String timeDesc;
    public long likedCount;
    public String toUserId;//被回复的用户
    public String toUserNick;
    /**
     * Starts empty rather than null, so the identity key below never holds null unless it is set
     * to null.
     */
    private String scmtid = "";//回复的id
    private String parentScmtid = "";//所属一层评论的id
    private String suid;
    private String nickName;
    private String content;
    private boolean liked;

    public String getScmtid() {
        return scmtid;
    }

    public void setScmtid(String scmtid) {
        this.scmtid = scmtid;
    }

    public String getParentScmtid() {
        return parentScmtid;
    }

    public void setParentScmtid(String parentScmtid) {
        this.parentScmtid = parentScmtid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public Object[] itemSameCompare() {
        // Two replies are the same row when their scmtid matches; the "child" tag keeps them apart
        // from other row types with the same id.
        return new Object[]{"child", scmtid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Each value becomes a string, so a null content reads as "null". Nick, icon, time text
        // and the replied-to user are not in this key, so changing only those leaves the key
        // unchanged.
        return new Object[]{content + "", likedCount + "", liked + ""};
    }
}
