package com.yixia.bean.feed.base;

/**
 * 只关心是否成功的接口返回
 */
public class BaseResultBean {
}
