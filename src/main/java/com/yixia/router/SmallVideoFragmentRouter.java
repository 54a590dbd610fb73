/*
 * Declares the routes into the small-video detail page, which both dispatch interceptors call when
 * a detail route is judged portrait-like; the page receives a FeedBean under data or an id under
 * smid, with an optional reward flag.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

public interface SmallVideoFragmentRouter {

    //跳转到小视频详情页，内部详情页
    @RouterAction("DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@RouterParam("data") FeedBean data);

    //跳转到小视频详情页，内部详情页
    @RouterAction("DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivity(@RouterParam("smid") String smid);

    //跳转到小视频详情页，内部详情页
    @RouterAction("DisSmallVideoDetailActivity")
    RouterCall gotoDisSmallVideoDetailActivityForReward(@RouterParam("data") FeedBean data, @RouterParam("reward") boolean reward);
}
