/*
 * Declares the HTTP calls for the video feed: paged media lists, single media info, likes and
 * dislikes on media and comments, collections, comment lists and removals. Each method pairs a
 * relative path from @ApiPath with request parameters whose wire names come from @ApiParam. It
 * returns a Call typed with the bean the response is parsed into, or String for a raw body. Seven
 * methods are marked @ApiPost and the other eleven @ApiEndpoint.
 */
package com.yixia.videoeditor.home.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.base.BaseResultBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.comment.commentlist.CommentDetail;
import com.yixia.bean.feed.comment.commentlist.CommentList;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.bean.feed.home.PostsLikedBean;

/**
 * 描述：视频流的网络接口
 */
public interface FeedApi {

    /**
     * Paged calls do not share one argument order. This one takes count before page, while
     * getMediaLikedUsers, getLikedMedias and getCommentList take page before count, so swapped
     * ints still compile but ask for the wrong page or size.
     */
    @ApiEndpoint
    @ApiPath(value = "1/category/feed.json")
    Call<HomeFeedBean> getCategoryFeed(
            @ApiParam(value = "count") int count,
            @ApiParam(value = "page") int page,
            @ApiParam(value = "category_id") String categoryId);

    /**
     * Like, dislike, collect and uncollect all answer with MediaLikeBean, keyed only by the media
     * id sent as smid.
     */
    @ApiPost
    @ApiPath(value = "1/attitude/media_like.json")
    Call<MediaLikeBean> likeMedia(
            @ApiParam(value = "smid") String smid);

    /**
     * The Java name videoScid is sent under the smid key, the same key the other media calls use.
     */
    @ApiEndpoint
    @ApiPath(value = "1/media/liked_users.json")
    Call<PostsLikedBean> getMediaLikedUsers(
            @ApiParam(value = "smid") String videoScid,
            @ApiParam(value = "page") int page,
            @ApiParam(value = "count") int count);

    /**
     * The int named nextScid is sent as the page parameter, so callers must pass a page number in
     * it.
     */
    @ApiEndpoint
    @ApiPath(value = "1/user/comment_detail.json")
    Call<CommentDetail> getCommentDetail(
            @ApiParam(value = "scmt_id") String scmtId,
            @ApiParam(value = "smid") String smid,
            @ApiParam(value = "page") int nextScid,
            @ApiParam(value = "count") int count);

    @ApiEndpoint
    @ApiPath(value = "1/feed/funny_list.json")
    Call<HomeFeedBean> getFunnyList(
            @ApiParam(value = "count") int count,
            @ApiParam(value = "page") int page);

    @ApiPost
    @ApiPath(value = "1/attitude/media_dislike.json")
    Call<MediaLikeBean> dislikeMedia(
            @ApiParam(value = "smid") String smid);


    @ApiEndpoint
    @ApiPath(value = "1/user/medias.json")
    Call<HomeFeedBean> getUserMedias(
            @ApiParam(value = "suid") String suid,
            @ApiParam(value = "count") int count,
            @ApiParam(value = "page") int page);

    @ApiEndpoint
    @ApiPath(value = "1/media/info.json")
    Call<FeedBean> getMediaInfo(
            @ApiParam(value = "smid") String smid);

    @ApiEndpoint
    @ApiPath(value = "1/user/school_medias.json")
    Call<HomeFeedBean> getSchoolMedias(
            @ApiParam(value = "suid") String suid,
            @ApiParam(value = "count") int count,
            @ApiParam(value = "page") int page);

    @ApiEndpoint
    @ApiPath(value = "1/recommend/dislikeuser.json")
    Call<BaseResultBean> dislikeUser(
            @ApiParam(value = "suid") String suid);

    @ApiEndpoint
    @ApiPath(value = "1/user/liked_medias.json")
    Call<HomeFeedBean> getLikedMedias(
            @ApiParam(value = "suid") String suid,
            @ApiParam(value = "page") int page,
            @ApiParam(value = "count") int count);


    @ApiPost
    @ApiPath(value = "1/collection/collect.json")
    Call<MediaLikeBean> collectMedia(
            @ApiParam(value = "smid") String smid);

    @ApiEndpoint
    @ApiPath(value = "1/collection/medias.json")
    Call<HomeFeedBean> getCollectionMedias(
            @ApiParam(value = "suid") String suid,
            @ApiParam(value = "count") int count,
            @ApiParam(value = "page") int page);


    @ApiPost
    @ApiPath(value = "1/collection/remove.json")
    Call<MediaLikeBean> removeCollection(
            @ApiParam(value = "smid") String smid);

    @ApiEndpoint
    @ApiPath(value = "1/user/comment_list.json")
    Call<CommentList> getCommentList(
            @ApiParam(value = "suid") String suid,
            @ApiParam(value = "page") int page,
            @ApiParam(value = "count") int count);

    /**
     * This call and the two comment calls below return the raw response body as a String rather
     * than a parsed bean.
     */
    @ApiPost
    @ApiPath(value = "1/media/remove.json")
    Call<String> removeMedia(
            @ApiParam(value = "smid") String smid);

    /**
     * The comment id passed as cmid goes out under the cmt_id key.
     */
    @ApiPost
    @ApiPath(value = "1/attitude/comment_like.json")
    Call<String> likeComment(
            @ApiParam(value = "cmt_id") String cmid);

    @ApiPost
    @ApiPath(value = "1/attitude/comment_dislike.json")
    Call<String> dislikeComment(
            @ApiParam(value = "cmt_id") String cmid);

}
