package com.yixia.bean.feed.base;

/**
 * 发表或删除评论后发出的事件，各列表据此更新评论数和好友评论
 */
public class FollowComment {

    public boolean isAdd;// true 新增评论，false 删除评论
    public String smid;// 帖子id
    public String commentId;// 评论id
    public String content;// 评论内容
    public long created_at;// 评论时间
    public String avatar;// 评论人头像
    public String nick;// 评论人昵称
    public String suid;// 评论人id
    public int v;// 评论人是否v用户
    /**
     * 1 为已发送成功的评论，其它为本地待发送的评论
     */
    public int commentSendType;
    /**
     * 本地发送时生成的时间标识，用来替换之前添加的同一条评论
     */
    public long commentTimeId;
}
