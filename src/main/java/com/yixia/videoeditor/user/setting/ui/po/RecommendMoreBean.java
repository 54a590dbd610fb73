/*
 * The "see more" row; its title serves both as its identity and as its content.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 推荐用户下面的“查看更多”一项
 */
public class RecommendMoreBean implements BaseItemData {

    public String title;

    @Override
    public Object[] itemSameCompare() {
        // Two "see more" rows with the same title count as one item.
        return new Object[]{title};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{title};
    }
}
