/*
 * A router entry for the recommend-user page, looked up by the action name FragmentRecommendUser.
 */
package com.yixia.bridge.recommend;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

public interface RecommendUserRouter {
    /**
     * 推荐用户页，参数"type"：0 关闭，1 查看更多，2 换一批
     */
    @RouterAction("FragmentRecommendUser")
    RouterCall getRecommendPage();
}
