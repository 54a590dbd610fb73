/*
 * Row data for the "more replies" line under a top-level comment, carrying that comment's id and
 * the text shown.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 更多回复，属于一条一层评论
 */
public class FeedChildCommentCountDescItemData implements BaseItemData {

    private String scmtid = "";//所属评论的id
    private String desc;

    public String getScmtid() {
        return scmtid;
    }

    public void setScmtid(String scmtid) {
        this.scmtid = scmtid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Object[] itemSameCompare() {
        // The "child_count" tag keeps this row apart from other row types that share the same
        // scmtid.
        return new Object[]{"child_count", scmtid};
    }

    @Override
    public Object[] contentSameCompare() {
        // Only the text forms the content key; a null desc becomes the string "null".
        return new Object[]{desc + ""};
    }
}
