/*
 * Declares the POST calls that act on one media item: like, dislike, delete, collect and remove
 * from collection. Each method sends the item id as the smid parameter; delete returns the raw
 * response text, while the others parse a MediaLikeBean.
 */
package com.yixia.feedclick.api;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.home.MediaLikeBean;

public interface FeedActionApi {
    @ApiPost
    @ApiPath(value = "1/attitude/media_like.json")
    Call<MediaLikeBean> likeMedia(@ApiParam(value = "smid") String oid);

    @ApiPost
    @ApiPath(value = "1/attitude/media_dislike.json")
    Call<MediaLikeBean> dislikeMedia(@ApiParam(value = "smid") String oid);

    @ApiPost
    @ApiPath(value = "1/media/remove.json")
    Call<String> deleteMedia(@ApiParam(value = "smid") String oid);

    @ApiPost
    @ApiPath(value = "1/collection/collect.json")
    Call<MediaLikeBean> collectMedia(@ApiParam(value = "smid") String oid);

    @ApiPost
    @ApiPath(value = "1/collection/remove.json")
    Call<MediaLikeBean> removeCollection(@ApiParam(value = "smid") String oid);
}
