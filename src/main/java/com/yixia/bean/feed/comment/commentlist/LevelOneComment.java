package com.yixia.bean.feed.comment.commentlist;

import com.yixia.bean.comment.FeedComment;

/**
 * 单条评论详情里的一级评论，字段与普通评论相同
 */
public class LevelOneComment extends FeedComment {
}
