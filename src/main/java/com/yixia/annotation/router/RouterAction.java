package com.yixia.annotation.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由动作：标在路由接口的方法上，value 是 YxRouterManager 中注册的地址去掉 "yx:miaopai/" 前缀后的部分，
 * 例如 "DetailActivity" 对应 "yx:miaopai/DetailActivity"。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterAction {

    String value();

    /**
     * 默认拦截链：YxRouterManager.registerInterCeptor 注册时用的名称。
     */
    String[] interceptors() default {};

    /**
     * 与 interceptors 一一对应的权重，越大越先执行。缺省或为负数时使用拦截器注册时的权重。
     */
    int[] priority() default {};
}
