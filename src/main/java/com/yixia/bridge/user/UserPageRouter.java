/*
 * A router entry that opens the discovery-user page by the action name FragmentDiscoveryUser.
 */
package com.yixia.bridge.user;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

public interface UserPageRouter {
    /**
     * 发现用户页，参数"type"
     */
    @RouterAction("FragmentDiscoveryUser")
    RouterCall getPage();
}
