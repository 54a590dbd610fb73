package com.yixia.miaopai.detailv2.bean;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * Footer of the detail list: extra height in px so that a short comment list can still scroll the
 * header away.
 */
public class FooterHeightItem implements BaseItemData {

    private int padding;

    public FooterHeightItem(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{"footer_height"};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{padding + ""};
    }
}
