package com.yixia.miaopai.mypage.commentlist;

import android.view.ViewGroup;

import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.comment.commentlist.CommentDetailMediaInfo;
import com.yixia.miaopai.mypage.commentlist.viewholder.CommentDetailViewHolder;
import com.yixia.miaopai.mypage.commentlist.viewholder.ReplyCommentViewHolder;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;

/**
 * Picks a row type for each item and builds the matching holder: view type 0 shows a
 * CommentDetailViewHolder and view type 1 shows a ReplyCommentViewHolder wired to the action
 * listener.
 */
class CommentListAdapter extends BaseItemAdapter {

    private CommentActionListener listener;

    CommentListAdapter(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // CommentDetailMediaInfo is checked before FeedComment, so an item that is both gets type
        // 0.
        BaseItemData data = getItemData(position);
        if (data instanceof CommentDetailMediaInfo) {
            return 0;
        }
        if (data instanceof FeedComment) {
            return 1;
        }
        // Any other item type falls back to the detail holder.
        return 0;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new CommentDetailViewHolder(parent);
            case 1:
                // Reply rows get the listener so that their buttons can report actions back.
                return new ReplyCommentViewHolder(parent, listener);

        }
        return null;
    }

}
