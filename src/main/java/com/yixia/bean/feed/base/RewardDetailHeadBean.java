/*
 * Read-only reward header whose fields have getters only, except state, which setState can change
 * after loading. RewardBean extends it and puts state into its content key, so setState changes
 * how a listed reward compares.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 悬赏详情页的头部：标题、封面、赏金、起止时间、状态和发布者
 */
public class RewardDetailHeadBean implements Serializable {

    private String srwid;// 悬赏id
    private String title;
    private String cover;// 封面图
    private float price;// 赏金，元
    private long start_time;// 开始时间，秒
    private long finish_time;// 结束时间，秒
    private int state;// 悬赏的展示状态
    private int status;// 参与按钮的状态
    /**
     * Publisher data is typed as UserBeanX, not UserBean, so it carries no relation field.
     */
    private UserBeanX user;

    public String getSrwid() {
        return srwid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public float getPrice() {
        return price;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public UserBeanX getUser() {
        return user;
    }
}
