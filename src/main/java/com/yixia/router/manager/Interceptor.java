package com.yixia.router.manager;

import com.yixia.router.Interceptor.IRouterInterceptor;

/**
 * 注册的拦截器：默认权重与拦截实现。
 */
public class Interceptor {

    private int priority;
    private IRouterInterceptor routerInterceptor;

    public Interceptor(int priority, IRouterInterceptor routerInterceptor) {
        this.priority = priority;
        this.routerInterceptor = routerInterceptor;
    }

    public int getPriority() {
        return priority;
    }

    public IRouterInterceptor getRouterInterceptor() {
        return routerInterceptor;
    }
}
