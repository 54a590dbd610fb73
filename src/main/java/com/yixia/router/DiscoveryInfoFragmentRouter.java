package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 发现用户路由
 */
public interface DiscoveryInfoFragmentRouter {

    //发现好友页面
    @RouterAction("DiscoveryUserActivity")
    RouterCall gotoDiscoveryUserActivity();
}
