/*
 * A section title row, identified and compared by its title alone.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐用户的标题一项
 */
public class RecommendTitleBean implements BaseItemData {

    public String title;

    @Override
    public Object[] itemSameCompare() {
        // Equal titles make two rows the same item.
        return new Object[]{title};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{title};
    }
}
