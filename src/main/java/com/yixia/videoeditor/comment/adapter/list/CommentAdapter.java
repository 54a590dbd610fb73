/*
 * Maps each item in the comment list to a view type by its data class and creates the matching
 * holder: top-level comments, nested replies, load-status rows and the media info row. The
 * listener is handed to every holder except the media info one at creation time.
 */
package com.yixia.videoeditor.comment.adapter.list;

import android.view.ViewGroup;

import com.yixia.bean.feed.comment.commentlist.CommentDetailMediaInfo;
import com.yixia.miaopai.mypage.commentlist.viewholder.CommentDetailViewHolder;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.comment.holder.LoadStatusHolder;
import com.yixia.videoeditor.comment.holder.CommentHolder;
import com.yixia.videoeditor.comment.holder.reply.ReplyCommentHolder;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.videoeditor.comment.listener.CommentActionListener;

/**
 * 评论列表Adapter
 */

public class CommentAdapter extends BaseItemAdapter {
    /**
     * Read only when a holder is created, so it must be set before rows are built; holders made
     * earlier keep the old listener.
     */
    private CommentActionListener listener;

    private static final int TYPE_COMMENT = 0;//主评论
    private static final int TYPE_COMMENT_REPLY = 1;//回复的评论
    private static final int TYPE_COMMENT_REPLY_TITLE = 2;//加载状态
    private static final int CUSTOM_VIEW4LOG = 4;//视频信息

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int itemPosition) {
        BaseItemData itemData = getItemData(itemPosition);
        // Reply items are tested before plain comment items, so a reply data class that is also a
        // FeedCommentItemData still gets the reply layout. Item types not listed here fall back to
        // the base adapter's view type.
        if (itemData instanceof FeedReplyCommentItemData) {
            return TYPE_COMMENT_REPLY;
        } else if (itemData instanceof FeedCommentItemData) {
            return TYPE_COMMENT;
        } else if (itemData instanceof FeedCommentLoadStatusItemData) {
            return TYPE_COMMENT_REPLY_TITLE;
        } else if (itemData instanceof CommentDetailMediaInfo) {
            return CUSTOM_VIEW4LOG;
        }
        return super.getItemViewType(itemPosition);
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        // A view type with no case below leaves holder as null, and null is returned.
        switch (viewType) {
            case TYPE_COMMENT://评论
                holder = new CommentHolder(parent).setListener(listener);
                break;
            case TYPE_COMMENT_REPLY:// 楼中楼
                holder = new ReplyCommentHolder(parent);
                ((ReplyCommentHolder) holder).setListener(listener);
                break;
            case TYPE_COMMENT_REPLY_TITLE:// 加载状态
                holder = new LoadStatusHolder(parent).setListener(listener);
                break;
            case CUSTOM_VIEW4LOG://视频信息
                holder = new CommentDetailViewHolder(parent);
                break;
        }
        return holder;
    }
}
