/*
 * One route to FeedChannelActivity that carries the category id and the title under the keys
 * categoryid and title.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * 频道页路由
 */
public interface ChannelActivityRouter {

    @RouterAction("FeedChannelActivity")
    RouterCall startFeedChannelActivity(@RouterParam("categoryid") String categoryid, @RouterParam("title") String title);
}
