/*
 * Shows a blank spacer row whose gap comes from its layout; setup, listeners and binding do
 * nothing with the row data.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.miaopai.detial.itemdata.DetailSpaceItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class SpaceHolder extends ItemHolder {

    public SpaceHolder(View linearLayout) {
        super((ViewGroup) (linearLayout), R.layout.feed_detial_space_layout);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initListener() {
    }

        public void bindSpace(DetailSpaceItemData itemData) {
    }

    @Override
    public void bindData(Object value) {
        bindSpace((DetailSpaceItemData) value);
    }
}
