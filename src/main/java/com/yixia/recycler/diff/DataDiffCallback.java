/*
 * Compares two lists of BaseItemData for DiffUtil. Both lists are set through the setters before
 * the diff runs, and a null list counts as empty. Items are matched through their itemSameCompare
 * arrays and contents through their contentSameCompare arrays, compared element by element with
 * Arrays.equals.
 */
package com.yixia.recycler.diff;

import android.support.v7.util.DiffUtil;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.Arrays;
import java.util.List;

/**
 * 按BaseItemData的比较字段计算diff
 */
public class DataDiffCallback extends DiffUtil.Callback {

    private List<BaseItemData> oldDatas;
    private List<BaseItemData> newDatas;

    public void setOldDatas(List<BaseItemData> oldDatas) {
        this.oldDatas = oldDatas;
    }

    public void setNewDatas(List<BaseItemData> newDatas) {
        this.newDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        return oldDatas != null ? oldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newDatas != null ? newDatas.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BaseItemData oldData = oldDatas.get(oldItemPosition);
        BaseItemData newData = newDatas.get(newItemPosition);
        // Two null entries count as the same item; a null entry against a non-null one never does.
        if (oldData == null || newData == null) {
            return oldData == newData;
        }
        // 不同类型的数据不是同一条
        return oldData.getClass() == newData.getClass()
                && Arrays.equals(oldData.itemSameCompare(), newData.itemSameCompare());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BaseItemData oldData = oldDatas.get(oldItemPosition);
        BaseItemData newData = newDatas.get(newItemPosition);
        if (oldData == null || newData == null) {
            return oldData == newData;
        }
        // The class is not compared again here because DiffUtil asks about contents only for pairs
        // that areItemsTheSame already matched.
        return Arrays.equals(oldData.contentSameCompare(), newData.contentSameCompare());
    }
}
