package com.yixia.bean;

/**
 * 标记接口：实现它的类在混淆时保留类名和成员名（Gson 按字段名解析、ORMLite 按字段名建表）
 */
public interface DontObs {
}
