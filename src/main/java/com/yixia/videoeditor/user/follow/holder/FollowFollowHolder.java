/*
 * Notice row sharing FollowNoticeHolder's layout and binding; it only supplies
 * followmine_follow_format for the nickname line.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.View;

import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * 关注的人又关注了别人的消息（类型 9）
 */
public class FollowFollowHolder extends FollowNoticeHolder {

    public FollowFollowHolder(View parentView, FollowMineFragment fragment) {
        super(parentView, fragment, R.string.followmine_follow_format);
    }
}
