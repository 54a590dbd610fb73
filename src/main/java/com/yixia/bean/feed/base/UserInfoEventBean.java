/*
 * Read-only event payload with a single suid and no setter.
 */
package com.yixia.bean.feed.base;

/**
 * 用户信息事件，接收方按 suid 切换用户
 */
public class UserInfoEventBean {

    private String suid;

    public String getSuid() {
        return suid;
    }
}
