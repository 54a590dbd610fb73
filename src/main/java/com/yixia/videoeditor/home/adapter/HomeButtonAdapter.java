/*
 * Shows every item with a FeedHeaderHolder: getItemViewType returns 0 for every position, and each
 * new holder receives the click listener when one has been set.
 */
package com.yixia.videoeditor.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.home.feed.FeedHeaderHolder;

public class HomeButtonAdapter extends BaseItemAdapter {

    private View.OnClickListener clickListener;
    private Context context;

    public HomeButtonAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        FeedHeaderHolder holder = new FeedHeaderHolder(parent);
        // The listener is handed over only at creation, so setClickListener must run before
        // holders are built.
        if (clickListener != null) {
            holder.setClickListener(clickListener);
        }
        // The cast through the raw ItemHolder type lets the specific holder be returned as
        // ItemHolder<BaseItemData>.
        return (ItemHolder<BaseItemData>) (ItemHolder) holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseItemData getItemData(int index) {
        return super.getItemData(index);
    }
}
