/*
 * Notice row that matches the other FollowNoticeHolder rows except that the sender's nickname is
 * formatted with followmine_fans_format.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.View;

import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * 赞了我的视频的消息（类型 5，点开是视频）
 */
public class FollowFansHolder extends FollowNoticeHolder {

    public FollowFansHolder(View parentView, FollowMineFragment fragment) {
        super(parentView, fragment, R.string.followmine_fans_format);
    }
}
