/*
 * Wraps DiffUtil for the adapter. The caller sets a DataDiffCallback, which is given the old and
 * new lists and works out the updates. Snapshots come from an ItemDataCloner created on first use.
 */
package com.yixia.recycler.loadmore;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 用来封装DiffUtil
 */
public abstract class DiffAdapterBase<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {


    /**
     * Created on the first clone and reused for the adapter's lifetime.
     */
    private ItemDataCloner adapterDataHelper;

    /**
     * Support diff calculation
     */
    public DataDiffCallback diffCallBack;

    public DataDiffCallback getDiffCallBack() {
        return diffCallBack;
    }

    /**
     * customer could set DiffCallBack with your business.
     */
    public void setDiffCallBack(DataDiffCallback diffCallBack) {
        this.diffCallBack = diffCallBack;
    }

    /**
     * 提供默认的diff方式
     */
    public DiffUtil.DiffResult diff(List<BaseItemData> oldData, List<BaseItemData> newData) {
        DiffUtil.DiffResult result=null;
        // Returns null when no callback is set; BaseItemAdapter calls diff only after checking for
        // one.
        if (diffCallBack != null) {
            diffCallBack.setOldDatas(oldData);
            diffCallBack.setNewDatas(newData);
            // Passing false turns off move detection, so reordered items come out as removals plus
            // insertions.
            result = DiffUtil.calculateDiff(diffCallBack, false);
        }
        return result;
    }

    /**
     * make data snapshot
     */
    List<BaseItemData> snapData(List<BaseItemData> dataList, BaseItemAdapter baseItemAdapter) {
        // Clones through the given adapter's cloner rather than this instance's own.
        return baseItemAdapter.cloneDataList(dataList);
    }


    List<BaseItemData> cloneDataList(List<BaseItemData> dataList) {
        if(adapterDataHelper==null){
            adapterDataHelper = new ItemDataCloner();
        }
        return adapterDataHelper.cloneList(dataList);
    }
}
