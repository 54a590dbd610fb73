/*
 * One route, with action TopicFragmentActivity, that puts the topic id under key stid; a null stid
 * leaves the key out of the Bundle.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * 话题页路由。"TopicFragmentActivity" 不在 YxRouterManager 的地址表里。
 */
public interface TopicFragmentRouter {

    @RouterAction("TopicFragmentActivity")
    RouterCall startTopicFragmentActiviy(@RouterParam("stid") String stid);
}
