/*
 * Shows the title row's text and hides the text view when the title is empty.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.StringUtils;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class DetailTitleHolder extends ItemHolder {

    private TextView titleView;

    public DetailTitleHolder(View linearLayout) {
        super((ViewGroup) (linearLayout), R.layout.feed_detial_item_title_layout);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.feed_title_half_tv);
    }

    public void bindTitle(DetailTitleItemData itemData) {
        // Both branches set visibility and text, so a recycled view showing an earlier title is
        // cleared when the new row has none. For example, a title of "" gives GONE and empty text.
        if (StringUtils.isNotEmpty(itemData.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(itemData.title);
        } else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }
    }

    @Override
    public void bindData(Object value) {
        bindTitle((DetailTitleItemData) value);
    }
}
