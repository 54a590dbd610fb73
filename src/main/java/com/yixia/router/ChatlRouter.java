package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.router.call.RouterCall;

/**
 * 私信路由
 */
public interface ChatlRouter {

    //私信会话列表
    @RouterAction("ConversationListActivity")
    RouterCall gotoChatListActivity();
}
