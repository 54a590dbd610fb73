/*
 * Declares the comment endpoints as annotated methods, each returning a Call typed with its
 * response body; the annotations map every argument to the named request parameter, and only
 * loadComments is marked ApiEndpoint instead of ApiPost.
 */
package com.yixia.comment.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.comment.SendCommentResult;

public interface CommentApi {

	// 获取评论
	@ApiEndpoint
	@ApiPath(value = "2/comment/alllist.json")
    Call<POFeedComment> loadComments(
			@ApiParam(value = "smid") String mid, 
			@ApiParam(value = "page") int page,
			@ApiParam(value = "count") int count
	);
   
	// 发评论
	@ApiPost
	@ApiPath(value = "2/comment/create.json")
	Call<SendCommentResult> createComment(
			@ApiParam(value = "smid") String mid, 
			@ApiParam(value = "to_suid") String suid,
			@ApiParam(value = "content") String content,
			@ApiParam(value = "reply_id") String replyId
	);

	// 点赞
	@ApiPost
	@ApiPath(value = "1/attitude/comment_like.json")
    Call<String> likeComment(
            @ApiParam(value = "cmt_id") String smId
    );

	// 取消点赞
	@ApiPost
	@ApiPath(value = "1/attitude/comment_dislike.json")
    Call<String> dislikeComment(
			@ApiParam(value = "cmt_id") String smId
	);

	// 删除评论
	@ApiPost
	@ApiPath(value = "2/comment/destroy.json")
    Call<String> deleteCommentV2(
			@ApiParam(value = "scmt_id") String cmtId, 
			@ApiParam(value = "smid") String mId
	);

	// 删除评论
	@ApiPost
	@ApiPath(value = "1/comment/destroy_comment.json")
	Call<String> deleteComment(
			@ApiParam(value = "scmt_id") String cmtId,
			@ApiParam(value = "smid") String mId
	);

	// 回复评论
	@ApiPost
	@ApiPath(value = "2/comment/create.json")
	Call<SendCommentResult> createReplyComment(
			@ApiParam(value = "smid") String mid,
			@ApiParam(value = "reply_id") String replyId,
			@ApiParam(value = "to_suid") String suid,
			@ApiParam(value = "content") String content
	);
	
	
}
