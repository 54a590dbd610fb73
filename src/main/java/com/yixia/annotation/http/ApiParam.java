/*
 * Kept at run time so the key can be read by reflection from a method's parameters.
 */
package com.yixia.annotation.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数名：参数值以此为 key 发送，值为 null 的参数不发送。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ApiParam {

    /**
     * No default, so each annotated parameter must name its key.
     */
    String value();
}
