package com.yixia.videoeditor.comment.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiPost;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.comment.SendCommentResult;

/**
 * 评论相关接口
 */
public interface CommentApi {

    /**
     * 评论列表
     *
     * @param smid  消息id
     * @param page  页码
     * @param count 一页条数
     */
    @ApiEndpoint
    @ApiPath(value = "1/comment/list.json")
    Call<POFeedComment> listComments(@ApiParam(value = "smid") String smid,
                                     @ApiParam(value = "page") int page,
                                     @ApiParam(value = "count") int count);

    /**
     * 楼中楼评论列表
     *
     * @param scmtId 楼主id
     * @param smid   消息id
     * @param page   页码
     * @param count  一页条数
     */
    @ApiEndpoint
    @ApiPath(value = "1/comment/child_list.json")
    Call<POFeedComment> listChildComments(@ApiParam(value = "scmt_id") String scmtId,
                                          @ApiParam(value = "smid") String smid,
                                          @ApiParam(value = "page") int page,
                                          @ApiParam(value = "count") int count);

    /**
     * 创建一级评论
     *
     * @param smid    消息id
     * @param toSuid  目标用户id
     * @param content 评论内容
     * @param replyId 回复的id
     */
    @ApiPost
    @ApiPath(value = "1/comment/create.json")
    Call<SendCommentResult> createComment(@ApiParam(value = "smid") String smid,
                                          @ApiParam(value = "to_suid") String toSuid,
                                          @ApiParam(value = "content") String content,
                                          @ApiParam(value = "reply_id") String replyId);

    /**
     * 创建楼中楼
     *
     * @param smid     消息id
     * @param parentId 楼主id
     * @param replyId  回复的id
     * @param toSuid   目标用户id
     * @param content  评论内容
     */
    @ApiPost
    @ApiPath(value = "1/comment/reply.json")
    Call<SendCommentResult> replyComment(@ApiParam(value = "smid") String smid,
                                         @ApiParam(value = "parent_id") String parentId,
                                         @ApiParam(value = "reply_id") String replyId,
                                         @ApiParam(value = "to_suid") String toSuid,
                                         @ApiParam(value = "content") String content);

    /**
     * 喜欢评论
     *
     * @param cmtId 评论
     */
    @ApiPost
    @ApiPath(value = "1/attitude/comment_like.json")
    Call<String> likeComment(@ApiParam(value = "cmt_id") String cmtId);

    /**
     * 取消喜欢评论
     *
     * @param cmtId 评论
     */
    @ApiPost
    @ApiPath(value = "1/attitude/comment_dislike.json")
    Call<String> dislikeComment(@ApiParam(value = "cmt_id") String cmtId);

    /**
     * 删除评论
     *
     * @param scmtId 评论
     * @param smid   消息id
     */
    @ApiPost
    @ApiPath(value = "1/comment/destroy_comment.json")
    Call<String> destroyComment(@ApiParam(value = "scmt_id") String scmtId,
                                @ApiParam(value = "smid") String smid);

    /**
     * 删除回复
     *
     * @param scmtId 评论
     * @param smid   消息id
     */
    @ApiPost
    @ApiPath(value = "1/comment/destroy_reply.json")
    Call<String> destroyReply(@ApiParam(value = "scmt_id") String scmtId,
                              @ApiParam(value = "smid") String smid);


    /**
     * 热门评论
     *
     * @param smid 消息id
     */
    @ApiEndpoint
    @ApiPath(value = "1/comment/funny_hot.json")
    Call<POFeedComment> listFunnyHotComments(@ApiParam(value = "smid") String smid);
}
