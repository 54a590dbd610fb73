/*
 * Single route with no parameters; the caller takes the fragment from the returned RouterCall
 * through getV4Fragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 用户搜索路由，返回 UserSearchFragment
 */
public interface UserSearchFragmentRuter {

    @RouterAction("user.UserSearchFragment")
    RouterCall getUserFragment();
}
