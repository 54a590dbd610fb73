package com.yixia.videoeditor.user.setting.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.user.setting.ui.po.RecommendTitleBean;

/**
 * Holder for a section title with no click handling.
 */
public class RecommendTitleViewHolder extends ItemHolder {


    @Override
    public void bindData(Object data) {
        bindBean(((RecommendTitleBean) data));

    }

    public TextView title;

    public RecommendTitleViewHolder(View view) {
        super((ViewGroup) view, R.layout.mpuser_list_item_title);
    }

    @Override
    protected void initView() {
        // Reuses the add-friend title id, so the title layout has to declare it.
        title = (TextView) itemView.findViewById(R.id.add_friend_type_title);
    }

    /**
     * A null bean leaves the previous text in place.
     */
    public void bindBean(RecommendTitleBean bean) {
        if (bean != null) {
            title.setText(bean.title);
        }
    }
}
