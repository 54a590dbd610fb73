/*
 * Serializable holder for a public FeedCommentExt list that starts empty rather than null.
 */
package com.yixia.bean.feed.comment.commentlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentList implements Serializable {

    public List<FeedCommentExt> list = new ArrayList<>();

}
