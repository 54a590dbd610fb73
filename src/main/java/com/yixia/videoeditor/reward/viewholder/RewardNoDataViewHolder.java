/*
 * Shows the fixed no-data layout in the reward detail list. It binds nothing, because initView and
 * bindNoData are both empty, so all content comes from item_reward_detail_no_data_layout.
 */
package com.yixia.videoeditor.reward.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.bean.feed.base.RewardDetailNoDataBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

/**
 * 没有数据的文案
 */
public class RewardNoDataViewHolder extends ItemHolder<RewardDetailNoDataBean> {
    public RewardNoDataViewHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.item_reward_detail_no_data_layout);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(RewardDetailNoDataBean o) {
        bindNoData(o);
    }

    public void bindNoData(RewardDetailNoDataBean data) {
    }
}
