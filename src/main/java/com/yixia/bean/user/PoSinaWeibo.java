/*
 * A persisted record of a bound Sina Weibo account, stored through ORMLite with a generated row id
 * and three string columns. The id, token and user id are set and read through plain accessors.
 * The generated _id has no accessor and is assigned by the database on insert.
 */
package com.yixia.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;

/**
 * 用户绑定的新浪微博账号，ORM 实体，POUser 通过 weibo_id 列引用它
 */
public class PoSinaWeibo implements DontObs {

    @DatabaseField(generatedId = true)
    private long _id;// 数据库自增的id
    @DatabaseField
    private String weiboId;// 微博账号id，请求微博好友时使用
    @DatabaseField
    private String weiboToken;// 微博授权token
    @DatabaseField
    private String userId;// 微博用户id，统计时上报

    public String getWeiboId() {
        return weiboId;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
