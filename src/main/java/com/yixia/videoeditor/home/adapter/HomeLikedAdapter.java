/*
 * Rows of a liked-posts list with a header: each item's own type picks the holder, and the
 * fragment and relation callback stored by setup are passed to each holder as it is built.
 */
package com.yixia.videoeditor.home.adapter;

import android.view.ViewGroup;

import com.yixia.bean.feed.home.PostsLikedBean;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.home.feed.LikedPostsHolder;
import com.yixia.videoeditor.home.feed.PostsLikedHeadHolder;
import com.yixia.videoeditor.home.ui.LikedPlayFragment;

public class HomeLikedAdapter extends BaseItemAdapter {

    private LikedPlayFragment header;
    private RelationHelper.RelationCallback listener;

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        switch (viewType) {
            case 0:
                // Type 0 and every unknown type get the posts holder; only type 1 gets the header
                // holder.
                holder = new LikedPostsHolder(parent, header, listener);
                break;
            case 1:
                holder = new PostsLikedHeadHolder(parent, header);
                break;
            default:
                holder = new LikedPostsHolder(parent, header, listener);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a PostsLikedList, otherwise this cast throws.
        return ((PostsLikedBean.PostsLikedList) getItemData(position)).getType();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Holders receive these at construction, so setup must run before the first rows are created.
     */
    public void setup(LikedPlayFragment header, RelationHelper.RelationCallback listener) {
        this.header = header;
        this.listener = listener;
    }
}
