package com.yixia.bean.feed.home;

/**
 * 点赞、取消点赞、收藏、取消收藏接口的返回，调用方只关心请求是否成功
 */
public class MediaLikeBean {
}
