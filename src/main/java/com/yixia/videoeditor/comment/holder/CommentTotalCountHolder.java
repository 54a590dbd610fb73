/*
 * Shows the comment count header. bindCount appends the Chinese suffix meaning "comments" to the
 * item's total, so a total of 12 is displayed as 12条评论.
 */
package com.yixia.videoeditor.comment.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;

public class CommentTotalCountHolder extends ItemHolder {
    private TextView countView;

    @Override
    public void bindData(Object itemData) {
        bindCount((FeedCommentTotalCountDescItemData) itemData);
    }

    public CommentTotalCountHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_detail_comment_title);
    }

    @Override
    protected void initView() {
        countView = (TextView) findViewById(R.id.tv_comment_title);
    }

    /**
     * The count is concatenated as it is, so a total of zero still displays, as 0条评论, instead of
     * hiding the header.
     */
    public void bindCount(FeedCommentTotalCountDescItemData data) {
        countView.setText(data.getTotalCount() + "条评论");
    }

}
