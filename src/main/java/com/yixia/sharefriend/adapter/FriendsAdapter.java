/*
 * Supplies the item adapter that the dialog wraps in its load-more adapter. Every view type gets a
 * FriendHolder, cast through the raw ItemHolder to fit the base signature.
 */
package com.yixia.sharefriend.adapter;

import android.view.ViewGroup;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.sharefriend.holder.FriendHolder;

public class FriendsAdapter extends BaseItemAdapter {
    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        return (ItemHolder<BaseItemData>) (ItemHolder) new FriendHolder(parent);
    }
}
