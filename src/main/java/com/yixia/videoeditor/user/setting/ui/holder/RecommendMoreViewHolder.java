package com.yixia.videoeditor.user.setting.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.user.setting.ui.po.RecommendMoreBean;

/**
 * Holder for a "more" row; the whole title text is the click target.
 */
public class RecommendMoreViewHolder extends ItemHolder {

    private View.OnClickListener clickListener;

    @Override
    public void bindData(Object data) {
        bindBean(((RecommendMoreBean) data));

    }

    public TextView title;

    public RecommendMoreViewHolder(View view) {
        super((ViewGroup) view, R.layout.mpuser_followmine_moreitem_title);
    }

    @Override
    protected void initView() {
        // The layout must hold a view with this id, even though the id name comes from the
        // add-friend item.
        title = (TextView) itemView.findViewById(R.id.add_friend_type_title);
    }

    /**
     * Needs to be set before bindBean, which attaches it to the title.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindBean(RecommendMoreBean bean) {
        if (bean != null) {
            title.setText(bean.title);
            title.setOnClickListener(clickListener);
        }
    }
}
