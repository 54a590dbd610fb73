package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * 首页路由，HomeFragment 从 "RouterBundle" 读取 pos 和 clear
 */
public interface HomeRouter {

    /**
     * @param pos   切换到的底部 tab，-1 不切换
     * @param clear 是否把每个 tab 退回到根页面
     */
    @RouterAction("home.HomeActivity")
    RouterCall newHomeClear(@RouterParam("pos") int pos, @RouterParam("clear") boolean clear);
}
