/*
 * Passes the given view, cast to a ViewGroup, and the default follow-row layout to ItemHolder, and
 * leaves view setup and data binding empty, so any bound object is ignored.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;

public class FollowDefaultHolder extends ItemHolder {

    public FollowDefaultHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.mpuser_follow_default_item);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void bindData(Object object) {

    }
}
