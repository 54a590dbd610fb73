package com.yixia.bean.feed.base;

/**
 * 绑定微博或手机号后发出的事件。id 为 "recommend_weibo" 或 "recommend_phone"，binds 为是否已绑定。
 * 两个字段是静态的，接收方直接读类上的值。
 */
public class WeiboAndPhoneBindEvent {

    public static String id;
    public static boolean binds;
}
