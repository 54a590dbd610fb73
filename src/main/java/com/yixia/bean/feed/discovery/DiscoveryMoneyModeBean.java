/*
 * One serializable reward record, pairing the user who received it with the amount.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.bean.feed.base.UserBean;

import java.io.Serializable;

/**
 * 一条分得赏金的记录：用户和金额（元）
 */
public class DiscoveryMoneyModeBean implements Serializable {

    public UserBean user;
    public int amount;
}
