package com.yixia.bean.user;

/**
 * 当前用户对某个用户的关注信息，只随接口返回，不入库（见 POUser.myfollow）
 */
public class PoUserFollow {
}
