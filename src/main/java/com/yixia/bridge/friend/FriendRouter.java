/*
 * A router entry that opens the friends page by its registered action name.
 */
package com.yixia.bridge.friend;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

public interface FriendRouter {
    /**
     * 好友页，参数"type"：1 微博好友，2 好友
     */
    @RouterAction("FragmentFriend")
    RouterCall getFriendPage();
}
