/*
 * Opens a user's personal page on click: it reports the tap, releases every player so playback
 * stops before leaving, then routes to the page through a router service created for
 * FragmentMypageRouter.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.player.player.PlayerManager;

/**
 * <p>
 *     点击跳转用户个人页面
 * <>
 */

public class MyPageClickListener implements View.OnClickListener {

    private Context context;
    private BaseFragment host;
    private String userId;
    private IntEventListener eventTracker;

    public void init(Context context, BaseFragment host, String userId, IntEventListener eventTracker) {

        this.context = context;
        this.host = host;
        this.userId = userId;
        this.eventTracker = eventTracker;

    }
    @Override
    public void onClick(View v) {
        // Tracking and player release happen even when the navigation below is skipped for a null
        // context or an empty userId.
        if (eventTracker != null) {
            eventTracker.onFifth(DeliverConstants.Mode.MODE_ONE);
        }

        //在跳转之前直接停止播放
        PlayerManager.getInstance().releaseAll();

        if (context != null && StringUtils.isNotEmpty(userId)) {
            YxRouter yxRouter = new YxRouter();
            FragmentMypageRouter fragmentMypageRouter = yxRouter.createRouterService(context, FragmentMypageRouter.class);
            fragmentMypageRouter.startMyPageActiviy(userId);
        }
    }
}
