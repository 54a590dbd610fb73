package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * 悬赏路由
 */
public interface RewardRouter {

    //isIJoined 为 true 时打开"我参与的"，否则打开全部悬赏
    @RouterAction("RewardListActivity")
    RouterCall startRewardListActivity(@RouterParam("isIJoined") boolean isIJoined);
}
