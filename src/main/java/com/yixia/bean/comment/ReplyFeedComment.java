package com.yixia.bean.comment;

/**
 * 在楼中楼面板里本地发出的回复；extraParams 依次为楼主评论id、被回复的评论id、被回复的用户id、
 * 被回复的昵称、被引用的内容，重发时读回前三项
 */
public class ReplyFeedComment extends FeedComment {
}
