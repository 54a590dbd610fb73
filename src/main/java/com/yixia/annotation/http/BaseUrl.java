/*
 * A method annotation, kept at run time, giving the address that an ApiPath on the same method is
 * joined to.
 */
package com.yixia.annotation.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个方法使用的完整地址，代替服务的基础地址；有 ApiPath 时路径拼在它后面。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BaseUrl {

    /**
     * No default: the full address, with scheme and host.
     */
    String value();
}
