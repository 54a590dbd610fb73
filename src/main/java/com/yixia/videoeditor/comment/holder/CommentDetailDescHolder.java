/*
 * Shows one comment detail description row in a list: bindData casts the item to
 * FeedGoCommentDetailDescItemData and writes its desc text, and a tap anywhere on the row passes
 * that item's scmtid to the CommentActionListener given through setListener. The click handler
 * reads the item with getItemData at tap time, so it always uses whatever was bound last.
 */
package com.yixia.videoeditor.comment.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.comment.itemdata.FeedGoCommentDetailDescItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;

/**
 * 评论详情
 */
public class CommentDetailDescHolder extends ItemHolder {
    private TextView descView;

    @Override
    public void bindData(Object itemData) {
        bindDesc((FeedGoCommentDetailDescItemData) itemData);
    }

    public CommentDetailDescHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.feed_go_comment_detail_desc);
    }

    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initListener() {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The cast assumes the bound item is a FeedGoCommentDetailDescItemData; while
                    // listener is null the tap is ignored.
                    FeedGoCommentDetailDescItemData itemData = (FeedGoCommentDetailDescItemData) getItemData();
                    listener.onItemClick(itemData.getScmtid());
                }
            }
        });
    }


    @Override
    protected void initView() {
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    public void bindDesc(FeedGoCommentDetailDescItemData data) {
        descView.setText(data.getDesc());
    }

}
