/*
 * Declares one request that fetches a single feed item by its id, sent as the smid parameter.
 */
package com.yixia.feedinfo;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.base.FeedBean;

public interface FeedInfoApi {
    @ApiEndpoint
    @ApiPath(value = "1/media/info.json")
    Call<FeedBean> fetchFeed(@ApiParam(value = "smid") String oid);
}
