/*
 * Recycler item holder for the row that summarises a comment's child replies. bindData casts the
 * item to FeedChildCommentCountDescItemData and shows its desc text. A tap anywhere on the row
 * reports that item's scmtid to the optional CommentActionListener; taps are ignored while no
 * listener is set.
 */
package com.yixia.videoeditor.comment.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;

public class ChildCommentCountHolder extends ItemHolder {

    private CommentActionListener listener;

    private TextView descView;

    public ChildCommentCountHolder(View view) {
        super((ViewGroup) view, R.layout.feed_comment_item_reply_desc);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        descView = (TextView) findViewById(R.id.tv_reply_desc);
    }

    @Override
    public void initListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is read at click time, so a recycled holder reports the id of the
                    // row it currently shows.
                    FeedChildCommentCountDescItemData itemData = (FeedChildCommentCountDescItemData)
                            getItemData();
                    listener.onItemClick(itemData.getScmtid());
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        bindDesc((FeedChildCommentCountDescItemData) data);
    }

    public void bindDesc(FeedChildCommentCountDescItemData data) {
        descView.setText(data.getDesc());
    }
}
