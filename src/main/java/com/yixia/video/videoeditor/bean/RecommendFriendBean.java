/*
 * Card model holding recommended users plus two login-state flags that choose the card style.
 */
package com.yixia.video.videoeditor.bean;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 信息流里的“推荐关注”卡片：一组推荐用户。
 * <p>
 * 已登录但还没有关注内容时是 loginNoData，已登录且有关注内容时是 loginHasData，
 * 两种卡片样式不同。
 */
public class RecommendFriendBean implements BaseItemData, DontObs {
    public List<RecommendUserBean> list;
    private boolean loginNoData;
    private boolean loginHasData;

    public boolean isLoginNoData() {
        return loginNoData;
    }

    public void setLoginNoData(boolean loginNoData) {
        this.loginNoData = loginNoData;
    }

    public boolean isLoginHasData() {
        return loginHasData;
    }

    public void setLoginHasData(boolean loginHasData) {
        this.loginHasData = loginHasData;
    }

    @Override
    public Object[] itemSameCompare() {
        // Constant key: any two instances count as the same item, and only the content values tell
        // them apart.
        return new Object[]{"recommend_friend"};
    }

    @Override
    public Object[] contentSameCompare() {
        // The booleans become "true" or "false" strings; the list is passed as it is.
        return new Object[]{list, loginNoData + "", loginHasData + ""};
    }
}
