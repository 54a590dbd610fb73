/*
 * Each method returns without navigating when a required argument is null; otherwise it hands the
 * id straight on. For user pages, the context comes from the host fragment itself.
 */
package com.yixia.videoeditor.user.follow.util;

import android.content.Context;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.text.FeedUtils;

/**
 * 消息列表里的跳转：用户页交给 FeedUtils.openUserPage，视频详情交给 DetailFragmentRouter
 */
public class FollowNavigator {

    private FollowNavigator() {
    }

    public static void openUserPage(String suid, BaseFragment host) {
        if (suid == null || host == null) {
            return;
        }
        FeedUtils.openUserPage(host.getContext(), host, suid);
    }

    /**
     * 宽高用来判断横竖屏
     */
    public static void openMediaDetail(Context context, String smid, int width, int height, BaseFragment host) {
        // Only context and smid are required; width and height pass to
        // startDetailActivityWidthSize unchanged.
        if (context == null || smid == null) {
            return;
        }
        new YxRouter().createRouterService(context, DetailFragmentRouter.class).startDetailActivityWidthSize(smid, width, height);
    }

    /**
     * 打开视频详情；statistics 记录打开的来源（关注消息）
     */
    public static void openMediaWithStatistics(Context context, String smid, int width, int height, String suid, FeedCommentStatisticsBean statistics) {
        if (context == null || smid == null) {
            return;
        }
        // Opens the detail the same way as openMediaDetail, from smid, width and height.
        new YxRouter().createRouterService(context, DetailFragmentRouter.class).startDetailActivityWidthSize(smid, width, height);
    }
}
