package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 专题页路由，调用方设置 stid 参数。"SubjectFragment" 不在 YxRouterManager 的地址表里。
 */
public interface SubjectFragmentRouter {

    @RouterAction("SubjectFragment")
    RouterCall startSubjectFragment();
}
