/*
 * Reward list adapter that creates a RewardListItemViewHolder for every view type and passes each
 * one the joined flag given at construction.
 */
package com.yixia.videoeditor.reward;

import android.view.ViewGroup;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.reward.viewholder.RewardListItemViewHolder;

public class RewardListAdapter extends BaseItemAdapter {
    private boolean joined = false;//是否参与

    public RewardListAdapter(boolean joined) {
        this.joined = joined;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int type) {
        // The cast through the raw ItemHolder type lets the holder be returned as the adapter's
        // ItemHolder<BaseItemData>; the type argument is ignored.
        return (ItemHolder<BaseItemData>) (ItemHolder) new RewardListItemViewHolder(parent, joined);
    }
}
