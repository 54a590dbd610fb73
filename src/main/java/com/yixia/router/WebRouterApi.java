/*
 * Two overloads share the action MpWebViewActivity. The second also puts the fragment class name
 * in the Bundle next to url, and a null argument leaves its key out.
 */
package com.yixia.router;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;

/**
 * H5 页面路由，打开 MpWebViewActivity
 */
public interface WebRouterApi {

    @RouterAction("MpWebViewActivity")
    RouterCall goWebView(@RouterParam("url") String url);

    /**
     * @param fragment 页面使用的 web fragment 的完整类名，例如 "com.yixia.videoeditor.user.burse.FragmentBurseWeb"
     */
    @RouterAction("MpWebViewActivity")
    RouterCall goWebView(@RouterParam("fragment") String fragment, @RouterParam("url") String url);
}
