/*
 * Builds reward-detail rows for a recycler view, choosing each row's holder from the type of its
 * item. getItemViewType maps RewardDetailBean to the detail holder, RewardDetailNoDataBean to the
 * no-data holder, and anything else, including a null item, to the error holder. The reward API
 * and the joined flag given through the setters are copied into each detail holder as it is
 * created, so they must be set before rows are built.
 */
package com.yixia.videoeditor.reward.adapter;

import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.RewardDetailBean;
import com.yixia.bean.feed.base.RewardDetailNoDataBean;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.home.feed.ErrorViewHolder;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.reward.viewholder.RewardDetailViewHolder;
import com.yixia.videoeditor.reward.viewholder.RewardNoDataViewHolder;

public class RewardAdapter extends BaseItemAdapter {
    private RewardApi rewardApi;
    private ItemHolder.OnItemClickListener callback;

    /**
     * 0  错误提示加载页面ViewHolder
     * 1  数据页面ViewHolder
     */
    private final int homeType = 0;

    /**
     * These are finals with constant values, which lets the switch in onCreateHolder use them as
     * case labels.
     */
    private final int detailType = 1;
    private final int noDataType = 2;

    private BaseFragment host;

    public void setCallback(ItemHolder.OnItemClickListener callback) {
        this.callback = callback;
    }

    public void setHost(BaseFragment host) {
        this.host = host;
    }

    public void setRewardApi(RewardApi rewardApi) {
        this.rewardApi = rewardApi;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // The default case leaves the holder null, but getItemViewType only ever returns 0, 1 or
        // 2.
        ItemHolder holder = null;
        switch (viewType) {
            case homeType:
                holder = new ErrorViewHolder(parent);
                break;

            case detailType:
                RewardDetailViewHolder detailViewHolder = new RewardDetailViewHolder(parent);
                holder = detailViewHolder;
                // Settings are copied into the holder when it is created, so later setter calls do
                // not reach holders that already exist.
                detailViewHolder.setRewardApi(rewardApi);
                detailViewHolder.setShowRank(joined);
                break;
            case noDataType:
                holder = new RewardNoDataViewHolder(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Passed to each detail holder as its show-rank setting.
     */
    private boolean joined;

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls through to the error type, just as an item of any other class does.
        BaseItemData itemInfo = getItemData(position);
        if (itemInfo != null) {
            if (itemInfo instanceof RewardDetailBean) {
                return detailType;
            } else if (itemInfo instanceof RewardDetailNoDataBean) {
                return noDataType;
            }
        }

        return homeType;
    }
}
