/*
 * Declares one parameterless route to the Weibo binding screen, with its RouterFlag set to false.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterFlag;
import com.yixia.router.call.RouterCall;

public interface UserRouter {

    @RouterFlag(value = false)
    @RouterAction("BindWeiboActivity")
    RouterCall startBindWeibo();

}
