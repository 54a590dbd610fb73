package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * 个人页路由
 */
public interface FragmentMypageRouter {

    //打开用户的个人页（MyPageActivity）
    @RouterAction("MyPageActivity")
    RouterCall startMyPageActiviy(@RouterParam("suid") String suid);

    //自己的个人页 MyPageFragment，调用方自己设置 arguments 并 start
    @RouterAction("FragmentMyPage")
    RouterCall startMyFragment();

    //其他人的个人页 OtherPageFragment
    @RouterAction("FragmentOtherPage")
    RouterCall startMypage();
}
