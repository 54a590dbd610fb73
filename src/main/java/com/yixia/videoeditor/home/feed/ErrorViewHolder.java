/*
 * List row holder that inflates a fixed error layout and shows it as is: initView finds no views
 * and bindData ignores whatever item it receives.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class ErrorViewHolder extends ItemHolder {
    public ErrorViewHolder(View parent) {
        super((ViewGroup) parent, R.layout.feed_item_default_error_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void bindData(Object object) {
    }
}
