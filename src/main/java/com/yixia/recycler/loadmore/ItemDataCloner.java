/*
 * Deep-copies item lists by writing each item to JSON with Gson and reading it back as its runtime
 * class.
 */
package com.yixia.recycler.loadmore;

import com.google.gson.Gson;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

public class ItemDataCloner {

    private Gson gson;

    public ItemDataCloner(){
        gson = new Gson();
    }

    /**
     * 通过Gson深拷贝数据源列表
     */
    public List<BaseItemData> cloneList(List<BaseItemData> list) {
        List<BaseItemData> copyList = null;
        // A null list gives null rather than an empty list.
        if (list != null) {
            copyList = new ArrayList<>();
            for (BaseItemData data : list) {
                String jsonString = gson.toJson(data);
                // Reading back as data.getClass() keeps subclass fields; fields Gson skips, such
                // as transient ones, are not copied.
                BaseItemData itemData = gson.fromJson(jsonString, data.getClass());
                copyList.add(itemData);
            }
        }
        return copyList;
    }
}
