package com.yixia.miaopai.faxian.ui.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.discovery.DiscoveryFeedBean;
import com.yixia.bean.feed.discovery.DiscoveryGuessFeedBean;

/**
 * 发现页相关接口
 */
public interface DiscoveryApi {

    /**
     * 发现页列表
     *
     * @param count 一页条数
     * @param page  页码
     * @param tagId 兴趣标签
     */
    @ApiEndpoint
    @ApiPath(value = "1/discovery/feed.json")
    Call<DiscoveryFeedBean> loadDiscoveryFeed(@ApiParam(value = "count") int count,
                                              @ApiParam(value = "page") int page,
                                              @ApiParam(value = "tag_id") String tagId);

    /**
     * 猜你喜欢
     *
     * @param area  区域码
     * @param smid  正在看的消息id
     * @param count 一页条数
     * @param page  页码
     */
    @ApiEndpoint
    @ApiPath(value = "1/discovery/guess.json")
    Call<DiscoveryGuessFeedBean> getGuessFeeds(@ApiParam(value = "area") String area,
                                               @ApiParam(value = "smid") String smid,
                                               @ApiParam(value = "count") int count,
                                               @ApiParam(value = "page") int page);
}
