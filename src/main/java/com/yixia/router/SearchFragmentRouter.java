/*
 * Returns a RouterCall rather than a Fragment, so callers get the fragment through getV4Fragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 搜索页路由。"SearchFragment" 不在 YxRouterManager 的地址表里。
 */
public interface SearchFragmentRouter {

    @RouterAction("SearchFragment")
    RouterCall startSearch();
}
