/*
 * Supplies the follow list with rows: the recycler base adapter asks onCreateHolder for a holder,
 * and every holder gets the same relation callback and host fragment. Follow-button results and
 * page navigation from any row therefore go through these two shared objects.
 */
package com.yixia.videoeditor.user.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.user.mine.holder.FollowUserHolder;

/**
 * 关注界面
 */
public class FollowUserAdapter extends BaseItemAdapter {
    private Context context;
    private RelationHelper.RelationCallback listener;
    private BaseFragment fragment;


    public FollowUserAdapter(Context context, RelationHelper.RelationCallback listener, BaseFragment fragment) {
        super();
        this.context = context;
        this.listener = listener;

        this.fragment = fragment;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same row holder, and the parent is handed over as the holder's
        // container.
        return new FollowUserHolder(parent, listener, fragment);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


}
