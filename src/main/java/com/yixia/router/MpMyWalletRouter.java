/*
 * Declares one route, with action MpMyWalletActivity, that puts no parameters in its Bundle.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 钱包路由。"MpMyWalletActivity" 不在 YxRouterManager 的地址表里。
 */
public interface MpMyWalletRouter {

    @RouterAction("MpMyWalletActivity")
    RouterCall startMyWallet();
}
