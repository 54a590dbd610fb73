/*
 * Spacer row whose item and content keys come only from posID.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 空白区域；posID tells apart the spacers of one list.
 */
public class DetailSpaceItemData implements BaseItemData {

    public String posID;

    @Override
    public Object[] itemSameCompare() {
        // Concatenation turns a null posID into "null", so it gives the same keys as the string
        // "null".
        return new Object[]{"detail_space", posID + ""};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{posID + ""};
    }
}
