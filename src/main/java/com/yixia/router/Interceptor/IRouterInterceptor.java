/*
 * Both methods receive the RouterCall, so a handler can read the route's parameters through
 * getBundleData.
 */
package com.yixia.router.Interceptor;

import android.content.Context;

import com.yixia.router.call.RouterCall;

/**
 * 路由拦截器：isIntercept 返回 true 时原路由不再跳转，改由 doIntercept 处理（重定向或直接拦下）。
 */
public interface IRouterInterceptor {

    boolean isIntercept(Context context, RouterCall routerCall);

    void doIntercept(Context context, RouterCall routerCall);
}
