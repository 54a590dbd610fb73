/*
 * Notice row sharing FollowNoticeHolder's layout and binding; its nickname line is formatted with
 * followmine_recommend_format.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.view.View;

import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * 推荐了我的视频的消息（类型 4）
 */
public class FollowRecommendHolder extends FollowNoticeHolder {

    public FollowRecommendHolder(View parentView, FollowMineFragment fragment) {
        super(parentView, fragment, R.string.followmine_recommend_format);
    }
}
