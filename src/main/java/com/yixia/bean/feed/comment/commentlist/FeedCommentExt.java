/*
 * Extends FeedComment with the FeedBean media item the comment belongs to.
 */
package com.yixia.bean.feed.comment.commentlist;

import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.base.FeedBean;

public class FeedCommentExt extends FeedComment {
    /**
     * Public, and also reached through getFeedBean and setFeedBean, which read and write this same
     * field.
     */
    public FeedBean media;
    public FeedBean getFeedBean(){
        return media;
    }
    public void  setFeedBean(FeedBean media){
        this.media = media;
    }

}
