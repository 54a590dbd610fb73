package com.yixia.bean.comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表接口的返回
 */
public class POFeedComment {
    private int total;// 评论总数
    /**
     * Starts empty, so a response without a list adds nothing.
     */
    private List<FeedComment> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<FeedComment> getList() {
        return list;
    }
}
