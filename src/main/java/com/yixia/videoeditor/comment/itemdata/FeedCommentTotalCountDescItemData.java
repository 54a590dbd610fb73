/*
 * Row data for the total comment count line.
 */
package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 评论总数
 */
public class FeedCommentTotalCountDescItemData implements BaseItemData {

    private long totalCount;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public Object[] itemSameCompare() {
        // The key holds only a constant tag, so any two rows of this type count as the same item;
        // only totalCount forms the content key.
        return new Object[]{"total_count"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{totalCount + ""};
    }
}
