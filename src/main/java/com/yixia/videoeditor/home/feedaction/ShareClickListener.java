/*
 * A click runs a follow action through RelationHelper for the user id, type and tag given to
 * setup, once the login check passes. The outcome goes to the stats bridge: MODE_ONE when the
 * result status is 1, MODE_TWO for any other status. The left and right views are used only as a
 * gate; the result is ignored unless both were supplied to setup.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.utils.RelationHelper;

public class ShareClickListener implements View.OnClickListener {
    private Context context;
    private View rightView;
    private View leftView;
    private String suid;
    private int type;
    /**
     * Starts empty, but setup overwrites it with whatever tag it receives.
     */
    private String tag = "";

    private BaseFragment host;
    private IntEventListener bridge;

    public void setup(Context context, View leftView, View rightView, final String suid, final int type, String tag, BaseFragment host, IntEventListener bridge) {
        this.context = context;
        this.rightView = rightView;
        this.leftView = leftView;
        this.suid = suid;
        this.type = type;
        this.tag = tag;
        this.host = host;
        this.bridge = bridge;
    }

    @Override
    public void onClick(View v) {
        // If checkLogin returns false, the click does nothing.
        if (host.mLoginService.checkLogin(context)) {
            // Position 0 and a null argument after the callback are passed; type, suid and tag
            // come from setup.
            RelationHelper.performFollowActionWithListener((Context) context, 0, new RelationHelper.RelationCallback() {

                @Override
                public void onRelationResult(int position, String code, int status) {
                    // With either view missing, the result is dropped and the bridge hears
                    // nothing.
                    if (leftView == null || rightView == null) {
                        return;
                    }
                    if (status == 1) {
                        if (bridge != null) {
                            bridge.onSecond(DeliverConstants.Mode.MODE_ONE);
                        }

                    } else {
                        if (bridge != null) {
                            bridge.onSecond(DeliverConstants.Mode.MODE_TWO);
                        }
                    }
                }
            }, null, type, suid, tag);

        }
    }
}
