package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 地点聚合页路由，调用方设置 title、lng、lat 参数。"MapTopicFragment" 不在 YxRouterManager 的地址表里。
 */
public interface MapTopicRouter {

    @RouterAction("MapTopicFragment")
    RouterCall getMapTopic();
}
