/*
 * Recycler item holder that reuses the header container layout as an empty footer spacer whose
 * height is 50dp plus the item's padding. initView sets the 50dp base height, and each bind works
 * the height out again from the item, so a reused holder does not keep an earlier padding.
 */
package com.yixia.miaopai.detailv2.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.utils.ConvertToUtils;
import com.yixia.miaopai.detailv2.bean.FooterHeightItem;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class FooterHeightHolder extends ItemHolder {
    public FooterHeightHolder(ViewGroup parent) {
        super(parent, R.layout.feed_detail_header_container);
    }

    @Override
    protected void initView() {
        View contentView = findViewById(R.id.feed_detail_header_container_framelayout);
        contentView.getLayoutParams().height = ConvertToUtils.dipToPX(getContext(), 50);
        contentView.requestLayout();
    }

    public void bind(FooterHeightItem item) {
        View contentView = findViewById(R.id.feed_detail_header_container_framelayout);
        // getPadding() is added as a pixel value with no conversion, while the 50 is converted
        // from dp.
        contentView.getLayoutParams().height = item.getPadding() + ConvertToUtils.dipToPX(getContext(), 50);
        Log.e("detail", "footer = : " + contentView.getLayoutParams().height);
        contentView.requestLayout();
    }

    @Override
    public void bindData(Object data) {
        bind((FooterHeightItem) data);
    }
}
