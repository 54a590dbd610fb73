/*
 * Weibo friend result: a total and the list of users.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.util.List;

/**
 * 微博好友接口的结果
 */
public class ListWeiboUserBean {

    public int total;
    public List<WeiboUserBean> list;
}
