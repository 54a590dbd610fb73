/*
 * Holds the data for one comment's detail view: the top-level comment, the media item it belongs
 * to, and that comment's child comments. It implements BaseItemData so it can sit in a recycler
 * list. Both comparison methods return empty arrays, so the item offers no values for identity or
 * content comparison.
 */
package com.yixia.bean.feed.comment.commentlist;

import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 给单条评论详情所使用的
 */
public class CommentDetail implements BaseItemData {

    private LevelOneComment level_one_comment;

    public FeedBean getMedia() {
        return media;
    }

    public void setMedia(FeedBean media) {
        this.media = media;
    }

    public List<FeedComment> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<FeedComment> child_list) {
        this.child_list = child_list;
    }

    private FeedBean media;
    /**
     * Starts as an empty list, so getChild_list returns a usable list until setChild_list replaces
     * it, possibly with null.
     */
    private List<FeedComment> child_list = new ArrayList<>();

    public LevelOneComment getLevel_one_comment() {
        return level_one_comment;
    }

    public void setLevel_one_comment(LevelOneComment level_one_comment) {
        this.level_one_comment = level_one_comment;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
