/*
 * Opens a user's page when clicked: setup stores the target user and host, and onClick passes the
 * user's suid and the host to FollowNavigator. A null user, as FollowUserHolder sets when an entry
 * has no sender, makes the click do nothing.
 */
package com.yixia.videoeditor.user.follow.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.videoeditor.user.follow.util.FollowNavigator;

public class FollowUserClickListener implements View.OnClickListener {
    private Context context;
    private CommonUserBean user;
    private BaseFragment host;

    public void setup(Context context, CommonUserBean user, BaseFragment host) {
        this.context = context;
        this.user = user;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            FollowNavigator.openUserPage(user.getSuid(), host);
        }
    }
}
