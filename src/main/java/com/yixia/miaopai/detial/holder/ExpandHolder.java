/*
 * Holds the expand row, whose only behaviour is a click handler on its layout. The handler is set
 * on the holder returned by getProxyHolder and picked up here in initListener.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.miaopai.detial.itemdata.DetailExpanItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class ExpandHolder extends ItemHolder {

    private LinearLayout expandLayout;
    private View.OnClickListener clickListener;

    public ExpandHolder(View linearLayout) {
        super((ViewGroup) (linearLayout), R.layout.feed_detial_expand_layout);
    }

    @Override
    protected void initView() {
        expandLayout = (LinearLayout) findViewById(R.id.mp_expand_layout);
    }

    @Override
    public void initListener() {
        ItemHolder itemHolder = getProxyHolder();
        if (itemHolder != null) {
            View.OnClickListener onClickListener = ((ExpandHolder) itemHolder).getClickListener();
            // The listener is attached only when the proxy has one and the layout was found;
            // otherwise the layout keeps its current listener. The proxy must be an ExpandHolder
            // for the cast to succeed.
            if (onClickListener != null && expandLayout!=null) {
                expandLayout.setOnClickListener(onClickListener);
            }
        }
    }

    public void setExpandClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * The item data is not read, so the row's look comes only from its layout.
     */
    public void bindExpand(DetailExpanItemData itemData) {
    }

    @Override
    public void bindData(Object value) {
        bindExpand((DetailExpanItemData) value);
    }
}
