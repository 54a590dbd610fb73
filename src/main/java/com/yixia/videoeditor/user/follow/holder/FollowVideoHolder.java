/*
 * Notice row sharing FollowNoticeHolder's layout and binding; its nickname line is formatted with
 * followmine_video_format.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.View;

import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * 关注的人发布新视频的消息（类型 7）
 */
public class FollowVideoHolder extends FollowNoticeHolder {

    public FollowVideoHolder(View parentView, FollowMineFragment fragment) {
        super(parentView, fragment, R.string.followmine_video_format);
    }
}
