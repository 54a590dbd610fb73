/*
 * Item data that also reports an int view type next to its diff comparison fields.
 */
package com.yixia.recycler.itemdata;

/**
 * 带类型的列表数据
 */
public interface TypeItemData extends BaseItemData {

    int getItemType();
}
