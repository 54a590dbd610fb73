package com.yixia.annotation.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由标记：value 为 true（默认，即不标注时）调用方法时立即跳转；
 * 为 false 时只返回 RouterCall，由调用方调用 RouterCall.go() 跳转。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterFlag {

    boolean value() default true;
}
