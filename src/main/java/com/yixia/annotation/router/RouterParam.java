/*
 * A parameter annotation, readable at run time, giving the key under which a router method's
 * argument is stored.
 */
package com.yixia.annotation.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由参数：参数值以此为 key 放进 "RouterBundle"。value 与 name 两种写法等价，value 优先。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {

    /**
     * Both members default to empty, so either may be given on its own.
     */
    String value() default "";

    String name() default "";
}
