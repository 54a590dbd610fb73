/*
 * Opens a single media item's detail page when clicked: setup stores the context, the media and
 * the host fragment, and onClick navigates only when host and media are set, the smid is non-empty
 * and the upload is present.
 */
package com.yixia.videoeditor.user.follow.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.FollowMediaBean;
import com.yixia.videoeditor.user.follow.util.FollowNavigator;

public class FollowMediaClickListener implements View.OnClickListener {
    private Context context;
    private FollowMediaBean media;
    private BaseFragment host;

    public void setup(Context context, FollowMediaBean media, BaseFragment host) {
        this.context = context;
        this.media = media;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host != null
                && media != null
                && StringUtils.isNotEmpty(media.getSmid())
                && media.getUpload() != null) {
            // Width and height come from the upload, which is why a missing upload blocks
            // navigation.
            FollowNavigator.openMediaDetail(context, media.getSmid(), media.getUpload().getWidth(),media.getUpload().getHeight(), host);
        }
    }
}
