/*
 * Declares routes by annotation. Each method's RouterAction names the target, and RouterParam
 * gives the key for each argument.
 */
package com.yixia.bridge.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

public interface RouterRoutes {
    /**
     * 打开登录界面
     */
    @RouterAction(value = "loginPage")
    RouterCall openLogin();

    @RouterAction(value = "BindPhoneActivity")
    RouterCall openBindPhone(@RouterParam(name = "bindMode") int bindMode);

    /**
     * Same BindPhoneActivity target as openBindPhone, plus a firstLogin flag.
     */
    @RouterAction(value = "BindPhoneActivity")
    RouterCall openBindPhoneFirstLogin(@RouterParam(name = "bindMode") int bindMode,@RouterParam(name = "firstLogin") boolean firstLogin);


    /**
     * Same loginPage target as openLogin, passing a killSelf flag.
     */
    @RouterAction(value = "loginPage")
    RouterCall openLoginKillSelf(@RouterParam(name = "killSelf") boolean killSelf);

}
