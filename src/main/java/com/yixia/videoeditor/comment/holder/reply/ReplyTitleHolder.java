/*
 * Shows a plain title row for a reply list: bindTitle writes the comment item's raw content into
 * the title view, with no span formatting and no click handling.
 */
package com.yixia.videoeditor.comment.holder.reply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;

public class ReplyTitleHolder extends ItemHolder {
    @Override
    public void bindData(Object itemData) {
        bindTitle((FeedCommentItemData) itemData);
    }

    private TextView titleView;

    @Override
    public void initListener() {

    }

    public void bindTitle(FeedCommentItemData data) {
        titleView.setText(data.getContent());
    }

    /**
     * Returns this without storing the listener, so calls can be chained the same way as with the
     * other holders' setListener.
     */
    public ReplyTitleHolder withListener(CommentActionListener listener) {
        return this;
    }

    public ReplyTitleHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.feedv2_detail_comment_reply_title);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.feed_detail_comment_reply_title);
    }
}
