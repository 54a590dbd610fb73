/*
 * A method annotation, kept at run time, that gives the tail of the request address.
 */
package com.yixia.annotation.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口路径，相对于基础地址 (如 "1/feed/funny_list.json")，或相对于 BaseUrl 给出的地址。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiPath {

    /**
     * No default: write the path relative, as in the example, without a scheme or host.
     */
    String value();
}
