package com.yixia.videoeditor.user.setting.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.user.setting.ui.po.AddFriendTypeBean;

/**
 * @说明：添加朋友项目viewholder
 */

public class AddFriendTypeViewHolder extends ItemHolder {

    /**
     * Holder for one "add friend" entry; the shared click listener learns which entry was tapped
     * from the tag on the action view.
     */
    public ImageView icon;
    public TextView title;
    public TextView des;
    public TextView action;
    public View.OnClickListener clickListener;

    /**
     * Throws ClassCastException if the item is not an AddFriendTypeBean.
     */
    @Override
    public void bindData(Object data) {
        bindBean(((AddFriendTypeBean) data));
    }

    /**
     * Must be called before bindBean, because the listener is read once at bind time.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddFriendTypeViewHolder(View view) {
        super((ViewGroup) view, R.layout.mpuser_list_item_add_friend_type);
    }

    @Override
    protected void initView() {
        icon = (ImageView) findViewById(R.id.add_friend_type_icon);
        title = (TextView) findViewById(R.id.add_friend_type_title);
        des = (TextView) findViewById(R.id.add_friend_type_des);
        action = (TextView) findViewById(R.id.add_friend_type_action);
    }

    public void bindBean(AddFriendTypeBean bean) {
        if (bean != null) {
            // The tag lets one shared listener get the bean back from the clicked view.
            action.setTag(bean);
            // imgId is cast to int and used as a drawable resource id.
            icon.setImageResource((int) bean.imgId);
            title.setText(bean.title);
            des.setText(bean.des);
            action.setText(bean.action);
            action.setOnClickListener(clickListener);
        }
    }
}
