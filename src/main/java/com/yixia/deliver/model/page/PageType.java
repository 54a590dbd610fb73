/*
 * Int constants naming how a post can be removed from a feed list.
 */
package com.yixia.deliver.model.page;

/**
 * feed列表页的删除方式
 */
public class PageType {
    public static final int DISLIKABLE = 1;//可不感兴趣（默认）
    public static final int SELF_DELETABLE = 2;//作者可删除自己的作品
}
