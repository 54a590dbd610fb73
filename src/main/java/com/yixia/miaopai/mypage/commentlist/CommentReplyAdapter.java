/*
 * Supplies a load-more list adapter whose rows are all built as CommentListViewHolder, each holder
 * sharing the single CommentActionListener given to the constructor.
 */
package com.yixia.miaopai.mypage.commentlist;

import android.view.ViewGroup;

import com.yixia.miaopai.mypage.commentlist.viewholder.CommentListViewHolder;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;

/**
 * 评论相关回复适配器
 */
class CommentReplyAdapter extends BaseItemAdapter {

    private CommentActionListener actionListener;

    public CommentReplyAdapter(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The view type argument is not consulted, so every row, whatever its data, is created as a
     * CommentListViewHolder and is bound by casting its item to FeedCommentExt.
     */
    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup viewGroup, int i) {
        return new CommentListViewHolder(viewGroup, actionListener);
    }
}
