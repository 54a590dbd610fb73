/*
 * Static row inflated from mpuser_follow_recommend_header. initView and bindData are empty, so any
 * bound data is ignored.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.ViewGroup;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;

/**
 * 没有消息时推荐列表上面的提示
 */
public class RecommendHeaderHolder extends ItemHolder {

    public RecommendHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.mpuser_follow_recommend_header);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void bindData(Object data) {
    }
}
