/*
 * Shows the fixed heading above recommended videos. The layout supplies all of its content, so
 * setup, listeners and binding read nothing from the row data.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.miaopai.detial.itemdata.DetailRecommendTitleItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class RecommendTitleHolder extends ItemHolder {

    public RecommendTitleHolder(View linearLayout) {
        super((ViewGroup) (linearLayout), R.layout.feed_detial_recommend_title_layout);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initListener() {
    }

        public void bindRecommendTitle(DetailRecommendTitleItemData itemData) {
    }

    @Override
    public void bindData(Object value) {
        bindRecommendTitle((DetailRecommendTitleItemData) value);
    }
}
