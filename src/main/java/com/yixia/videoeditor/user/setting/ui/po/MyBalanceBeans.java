/*
 * Wallet balance, kept as a string rather than a number.
 */
package com.yixia.videoeditor.user.setting.ui.po;

/**
 * 钱包余额
 */
public class MyBalanceBeans {

    /** 余额（元） */
    private String amount;

    public String getAmount() {
        return amount;
    }
}
