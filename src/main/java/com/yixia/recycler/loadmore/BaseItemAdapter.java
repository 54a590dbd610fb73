/*
 * Binds a list of BaseItemData to ItemHolder views and keeps two lists. adapterData is the list
 * the views read; snapData is the copy the diff compares against. notifyChange(list) replaces
 * both. With a diff callback it diffs the old snapshot against a fresh clone and sends only the
 * changes; otherwise it refreshes everything. Insert and remove edit adapterData in place and then
 * re-clone it into snapData. Subclasses create holders in onCreateHolder, and each holder gets the
 * shared HolderAgent.
 */
package com.yixia.recycler.loadmore;

import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.yixia.recycler.agent.HolderAgent;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.Iterator;
import java.util.List;

/**
 * Base item adapter.
 */
public abstract class BaseItemAdapter  extends DiffAdapterBase<ItemHolder<BaseItemData>> {

    /**
     * holder manager.
     */
    public HolderAgent holderAgent;

    /**
     * to record real data.
     */
    public List<BaseItemData> adapterData;

    /**
     * to record snapshot copy data,which used for diff.
     */
    public List<BaseItemData> snapData;

    public void setHolderAgent(HolderAgent holderAgent) {
        this.holderAgent = holderAgent;
    }

    public HolderAgent getHolderAgent() {
        return holderAgent;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder<BaseItemData> holder = onCreateHolder(parent, viewType);
        // The agent is attached only at creation, so a later setHolderAgent reaches only holders
        // created after it.
        holder.setAgent(getHolderAgent());
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder<BaseItemData> holder, int position) {
        BaseItemData data = getItemData(position);
        // When no data is available the holder is left with whatever it showed before.
        if (data != null) {
            holder.setData(data);
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder<BaseItemData> holder, int position, List<Object> payloads) {
        BaseItemData data = getItemData(position);
        if (data != null) {
            holder.setData(data, payloads);
        }
    }

    public abstract ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    public BaseItemData getItemData(int position) {
        // A null or empty list gives null; a non-empty list still throws for a position out of
        // range.
        return adapterData != null && adapterData.size() > 0 ? adapterData.get(position) : null;
    }

    public void setAdapterData(List<BaseItemData> adapterData) {
        this.adapterData = adapterData;
    }

    public List<BaseItemData> getAdapterData() {
        return adapterData;
    }

    public List<BaseItemData> getSnapData() {
        return snapData;
    }

    public void setSnapData(List<BaseItemData> snapData) {
        this.snapData = snapData;
    }

    /**
     * 用新数据刷新列表，设置了diffCallBack时按diff结果更新
     */
    public void notifyChange(List<BaseItemData> newDataList) {
        if (getDiffCallBack() != null) {
            // The new list is cloned so the next diff has its own copy. This holds even if the
            // caller later changes that list in place. The earlier snapshot stays intact for this
            // comparison.
            List<BaseItemData> mSnapData = snapData(newDataList, this);
            DiffUtil.DiffResult result = diff(getSnapData(), mSnapData);
            setAdapterData(newDataList);
            setSnapData(mSnapData);
            // Sent after both lists are swapped, so rebinding reads the new data.
            result.dispatchUpdatesTo(this);
        }else {
            setAdapterData(newDataList);
            // Without a diff the snapshot is the same list object as adapterData, not a copy.
            setSnapData(newDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新指定位置Data数据
     */
    public void notifyChange(int position) {
        // Positions at or past the current item count are ignored.
        if (position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * 在指定位置插入新的数据源
     */
    public void notifyChangeInstert(int position, List<BaseItemData> data) {
        // Positions at or past the current count are ignored, so this cannot append at the end or
        // fill an empty list.
        if (position < getItemCount()) {
            getAdapterData().addAll(position, data);
            List<BaseItemData> mSnapData = snapData(adapterData, this);
            setAdapterData(adapterData);
            setSnapData(mSnapData);
            notifyItemRangeInserted(position, data.size());
        }
    }

    /**
     * 删除多个数据
     */
    public void notifyChangeRemove(int position, int count) {
        if (position < getItemCount()) {
            Iterator<BaseItemData> iterator = getAdapterData().iterator();
            int index = 0;
            int removedcount = count;

            while (iterator.hasNext()) {
                iterator.next();
                // Example: with 5 items, position 1 and count 10, items 1 to 4 are removed,
                // removedcount ends at 6 and 4 removals are reported.
                if (index >= position && removedcount > 0) {
                    iterator.remove();
                    --removedcount;
                }

                ++index;
            }

            List<BaseItemData> mSnapData = snapData(adapterData, this);
            setAdapterData(adapterData);
            setSnapData(mSnapData);
            // Reports only the number actually removed, which is less than count when the range
            // runs past the end.
            notifyItemRangeRemoved(position, count - removedcount);
        }

    }


    @Override
    public void onViewAttachedToWindow(ItemHolder<BaseItemData> holder) {
        if (holder != null) {
            holder.onAttachWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder<BaseItemData> holder) {
        if (holder != null) {
            holder.onDetachedWindow();
        }
    }
}
