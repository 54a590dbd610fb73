/*
 * Holds one count, total, read from the Weibo new-friends result.
 */
package com.yixia.videoeditor.user.setting.ui.po;

/**
 * 微博里新增好友的数量
 */
public class AddWeiboUserBean {

    public int total;
}
