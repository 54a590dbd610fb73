/*
 * Declares routes to the detail screen. Every method except startInfoFragment targets the
 * DetailActivity action, and they differ only in the values passed: a post id under smid or a
 * FeedBean under feedBean, plus optional position, size, comment-top and reward values. The smid,
 * feedBean, width, height and reward keys are the ones the dispatch interceptors read back from
 * the call's bundle to choose between this page and the small-video page.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.call.RouterCall;

public interface DetailFragmentRouter {

	@RouterAction("DetailFragmentRouter")
	RouterCall startInfoFragment();

	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("smid") String mblogId);

	// 有宽高 判断视频横竖屏  宽高只1:1时强制竖屏
	@RouterAction("DetailActivity")
	RouterCall startDetailActivityWidthSize(@RouterParam("smid") String mblogId,@RouterParam("width") int width,@RouterParam("height") int height);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("smid") String mblogId, @RouterParam("position") int position);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("feedBean") FeedBean feedBean);

	// 有宽高 判断视频横竖屏  宽高只1:1时强制竖屏
	@RouterAction("DetailActivity")
	RouterCall startDetailActivityWidthSize(@RouterParam("smid") String mblogId,@RouterParam("width") int width,@RouterParam("height") int height,@RouterParam("isCommentTop") boolean isCommentTop);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("feedBean") FeedBean feedBean, @RouterParam("position") int position);

	/**
	 * isCommentTop reaches only the target page; neither dispatch interceptor reads it.
	 */
	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("smid") String mblogId, @RouterParam("isCommentTop") boolean isCommentTop);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivity(@RouterParam("feedBean") FeedBean feedBean, @RouterParam("isCommentTop") boolean isCommentTop);

    /**
     * DispatchVideoDetailInterceptor forwards this reward flag to the small-video page, reading it
     * as false when it is absent.
     */
    @RouterAction("DetailActivity")
    RouterCall startDetailActivityForReward(@RouterParam("feedBean") FeedBean feedBean, @RouterParam("position") int position, @RouterParam("reward") boolean reward);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivityAndInvalidIntercept(@RouterParam("feedBean") FeedBean feedBean);

	@RouterAction("DetailActivity")
	RouterCall startDetailActivityAndInvalidIntercept(@RouterParam("smid") String mblogId);
}

/**
 *本接口定义了详情页的路由，将会根据视频的宽高比，跳转到不同的详情页
 *如果宽高比 < 限定值（具体参看自定义拦截器中{@link com.yixia.router.intercept.DispatchVideoDetailInterceptor}.DISPATCH_RADIO）以小视频详情页打开，否则以横屏详情页打开
 *如果该宽高比是非标准宽高比（1:1），将会统一调整为竖直方向详情页打开
 */
