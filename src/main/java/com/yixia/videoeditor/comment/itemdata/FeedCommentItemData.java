/*
 * Row data for one first-level comment: public fields with matching accessors, plus two compare
 * methods that give the list's diffing the values that identify a row and the values that decide
 * whether it must be redrawn.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 一层评论
 */
public class FeedCommentItemData implements BaseItemData {

    public String icon;//画像
    public String content;
    public String suid;
    /**
     * Defaults to an empty string rather than null, so the identity array never carries a null id
     * unless one is set.
     */
    public String scmtid = "";//评论的id
    public String nick;
    public int sendState = 0;
    public int talent_v = 0;
    public boolean liked = false;
    public long likedCnt;
    public boolean v = false;
    public String timeDesc;
    public long createTime;
    /**
     * isHot and commentCount are reached only through accessors, yet both take part in the compare
     * arrays.
     */
    private boolean isHot;
    private int commentCount;
    public boolean canDelete = false;


    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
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

    public String getScmtid() {
        return scmtid;
    }

    public void setScmtid(String scmtid) {
        this.scmtid = scmtid;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikedCnt() {
        return likedCnt;
    }

    public void setLikedCnt(long likedCnt) {
        this.likedCnt = likedCnt;
    }

    public int getTalent_v() {
        return talent_v;
    }

    public void setTalent_v(int talent_v) {
        this.talent_v = talent_v;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isV() {
        return v;
    }

    public void setV(boolean v) {
        this.v = v;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public Object[] itemSameCompare() {
        // A row counts as the same item when id, creation time and hot flag match, all compared as
        // strings, so a copy with a different hot flag is treated as a different row.
        return new Object[]{scmtid, createTime + "", isHot + ""};
    }

    @Override
    public Object[] contentSameCompare() {
        // Only these values trigger a redraw of an existing row: changes to nick, icon, timeDesc,
        // talent_v or canDelete alone are not detected; a null content compares as the string
        // "null".
        return new Object[]{sendState + "", content + "", likedCnt + "",
                liked + "", commentCount + ""
        };
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
