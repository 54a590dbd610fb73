package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 评论加载状态
 * status 0: idle, 1: loading, 2: no comments, 3: load failed
 */
public class FeedCommentLoadStatusItemData implements BaseItemData {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One status row per list, so every status row is the same item.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[]{"load_status"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{status + ""};
    }
}
