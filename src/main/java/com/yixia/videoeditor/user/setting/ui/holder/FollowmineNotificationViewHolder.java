package com.yixia.videoeditor.user.setting.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.user.setting.ui.po.FollowmineNotificationBean;

/**
 * The bean carries nothing that this holder reads; binding only wires the two click listeners.
 */
public class FollowmineNotificationViewHolder extends ItemHolder {

    private View.OnClickListener openClickListener;
    private View.OnClickListener closeClickListener;

    @Override
    public void bindData(Object data) {
        bindBean(((FollowmineNotificationBean) data));
    }

    public FollowmineNotificationViewHolder(View view) {
        super((ViewGroup) view, R.layout.mpuser_followmine_notification);
    }

    public TextView openText;
    public ImageView closeIcon;

    @Override
    protected void initView() {
        openText = (TextView) itemView.findViewById(R.id.fllow_mine_notification_open);
        closeIcon = (ImageView) itemView.findViewById(R.id.fllow_mine_notification_close);
    }

    /**
     * Call this before binding; bindBean uses whatever listeners are stored at that moment.
     */
    public void setClickListeners(View.OnClickListener openClickListener, View.OnClickListener closeClickListener) {
        this.openClickListener = openClickListener;
        this.closeClickListener = closeClickListener;

    }

    public void bindBean(FollowmineNotificationBean bean) {
        // A null listener or a missing view leaves any earlier listener on that view in place.
        if (openText != null && openClickListener != null) {
            openText.setOnClickListener(openClickListener);
        }
        if (closeIcon != null && closeClickListener != null) {
            closeIcon.setOnClickListener(closeClickListener);
        }
    }
}
