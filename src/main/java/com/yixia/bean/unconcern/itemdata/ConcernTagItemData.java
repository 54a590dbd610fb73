/*
 * Recycler item for a single tag: two items count as the same item when their tag names match, and
 * no content fields are compared.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

public class ConcernTagItemData implements BaseItemData {
    public String tagName;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{tagName};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
