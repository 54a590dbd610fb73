/*
 * Supplies the user's own media grid with MediaHolder tiles, giving each new holder the host
 * fragment and the reward and enabled flags as they stand when it is created.
 */
package com.yixia.videoeditor.user.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.user.mine.holder.MediaHolder;

/**
 * 我的封面列表
 */
public class MineMediaAdapter extends BaseItemAdapter {
    private Context context;
    private boolean showReward;
    private boolean enabled;
    private BaseFragment fragment;


    public MineMediaAdapter(Context context, BaseFragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.enabled = true;
    }

    /**
     * Read only in onCreateHolder, so a change reaches holders created afterwards and not ones
     * already on screen.
     */
    public void setShowReward(boolean showReward) {
        this.showReward = showReward;
    }


    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        MediaHolder holder = new MediaHolder(parent);
        // Options are set right after construction, before the base adapter binds any data to the
        // holder.
        holder.setOptions(fragment, showReward, enabled);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
