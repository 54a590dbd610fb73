package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.utils.RelationHelper;

/**
 * Follow button of a feed card. Not followed (relation 0 or 2): follows the author at once and
 * hides the button. Followed (1 or 3): RelationHelper offers unfollow in a dialog titled with the
 * nick shown on the card. The result reaches the lists through RelationHelper's relation event.
 */
public class FollowClickListener implements View.OnClickListener {
    private Context context;
    private View followView;
    private TextView nickView;
    private String suid;
    private int relation;
    private BaseFragment host;
    private IntEventListener eventTracker;

    /**
     * Set again on every bind, so a recycled holder acts on its current item. The avatar is
     * accepted for the callers' form but not needed here.
     */
    public void setup(Context context, View followView, TextView nickView, String suid, int relation,
                      String avatar, BaseFragment host, IntEventListener eventTracker) {
        this.context = context;
        this.followView = followView;
        this.nickView = nickView;
        this.suid = suid;
        this.relation = relation;
        this.host = host;
        this.eventTracker = eventTracker;
    }

    @Override
    public void onClick(View v) {
        if (context == null || host == null || suid == null) {
            return;
        }
        if (!host.mLoginService.checkLogin(context)) {
            return;
        }
        String nick = nickView != null ? nickView.getText().toString() : "";
        boolean follow = relation == 0 || relation == 2;
        RelationHelper.performFollowAction(context, relation, suid, nick);
        if (follow) {
            relation = 1;
            if (followView != null) {
                followView.setVisibility(View.GONE);
            }
            if (eventTracker != null) {
                eventTracker.onSecond(DeliverConstants.Mode.MODE_ONE);
            }
        }
    }
}
