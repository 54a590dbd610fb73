/*
 * Holder that only shows its inflated layout; initView and bindData do nothing, so any data given
 * is ignored.
 */
package com.yixia.recycler.holder;

import android.view.ViewGroup;

/**
 * 只显示布局、不绑定数据的holder，如没有更多
 */
public class BlankItemHolder extends ItemHolder<Object> {

    public BlankItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(Object data) {
    }
}
