/*
 * Pairs a comment text with the FeedBean it relates to, as one recycler item through BaseItemData.
 */
package com.yixia.bean.feed.comment.commentlist;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.itemdata.BaseItemData;

public class CommentDetailMediaInfo implements BaseItemData {

    private String commentInfo;

    private FeedBean feedBean;

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public FeedBean getFeedBean() {
        return feedBean;
    }

    public void setFeedBean(FeedBean feedBean) {
        this.feedBean = feedBean;
    }


    /**
     * Returns an empty array, as contentSameCompare also does, so this item gives no values for
     * comparing it with others.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
