/*
 * Declares the reward HTTP endpoints as an annotation-driven interface. Each method returns a Call
 * that the caller enqueues or cancels, as RewardDetailViewHolder does with mediaLike and
 * mediaDislike. Six methods are marked @ApiEndpoint, and the two attitude methods are marked
 * @ApiPost. The list and mine calls page by a start_time cursor plus a count, while the detail
 * calls are keyed on srwid.
 */
package com.yixia.videoeditor.reward.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.base.RewardBeanList;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.bean.feed.base.RewardDetailListBean;
import com.yixia.bean.feed.base.RewardIJoinedBean;
import com.yixia.bean.feed.base.RewardIsJoinedBean;
import com.yixia.bean.feed.home.MediaLikeBean;

public interface RewardApi {
    @ApiEndpoint
    @ApiPath(value = "1/reward/list.json")
    public Call<RewardBeanList> getRewardList(@ApiParam(value = "start_time") long startTime, @ApiParam(value = "count") int count);
    @ApiEndpoint
    @ApiPath(value = "1/reward/detailheader.json")
    public Call<RewardDetailHeadBean> getRewardDetailHeader(@ApiParam(value = "srwid") String srwid);
    /**
     * Pages the ranked entries by rankid, whereas getRewardDetailAll pages the full entry list by
     * created_at.
     */
    @ApiEndpoint
    @ApiPath(value = "1/reward/detailrank.json")
    public Call<RewardDetailListBean> getRewardRank(@ApiParam(value = "srwid") String srwid, @ApiParam(value = "count") int count, @ApiParam(value = "rankid") int rankid);
    @ApiEndpoint
    @ApiPath(value = "1/reward/detailall.json")
    public Call<RewardDetailListBean> getRewardDetailAll(@ApiParam(value = "srwid") String srwid, @ApiParam(value = "count") int count, @ApiParam(value = "created_at") long created_at);
    @ApiEndpoint
    @ApiPath(value = "1/reward/mine.json")
    public Call<RewardIJoinedBean> getMyRewards(@ApiParam(value = "start_time") long start_time, @ApiParam(value = "count") int count);

    /**
     * Unlike the other paths, this one begins with a slash, and it takes reward_id rather than
     * srwid.
     */
    @ApiEndpoint
    @ApiPath(value = "/1/reward/status.json")
    public Call<RewardIsJoinedBean> getRewardStatus(@ApiParam(value = "reward_id") String reward_id);

    @ApiPost
    @ApiPath(value = "1/attitude/media_like.json")
    public Call<MediaLikeBean> mediaLike(@ApiParam(value = "smid") String smid);
    @ApiPost
    @ApiPath(value = "1/attitude/media_dislike.json")
    public Call<MediaLikeBean> mediaDislike(@ApiParam(value = "smid") String smid);
}
