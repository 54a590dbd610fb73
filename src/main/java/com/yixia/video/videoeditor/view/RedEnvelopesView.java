/*
 * Manages a floating entry view inside a caller's FrameLayout; it is not a View itself. The
 * constructor inflates the entry, pins it to the bottom end corner, adds it hidden, and routes its
 * click to the reward list behind the login check. onVisible only shows the entry, and onDestroy
 * removes it and drops the reference, after which both methods do nothing.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.bridge.login.LoginChecker;
import com.yixia.router.RewardRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.R;

/**
 * 页面右下角浮着的红包入口：点一下（需登录）打开悬赏列表。
 * 页面可见时调 onVisible 显示，页面销毁时调 onDestroy 移除。
 */
public class RedEnvelopesView {
    private final Context context;
    private final FrameLayout container;
    private final LoginChecker loginChecker;
    private View entryView;

    /**
     * @param container 放入口的容器
     * @param source    所在页面（统计来源），目前入口在各页面行为相同
     */
    public RedEnvelopesView(Context context, FrameLayout container, LoginChecker loginChecker, int source) {
        this.context = context;
        this.container = container;
        this.loginChecker = loginChecker;
        // Inflating against the container with attach set to false gives FrameLayout layout
        // params, which the cast below needs, while the view is added explicitly later.
        entryView = LayoutInflater.from(context).inflate(R.layout.mpuilibs_view_red_envelopes, container, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) entryView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        entryView.setVisibility(View.GONE);
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRewards();
            }
        });
        container.addView(entryView, lp);
    }

    private void openRewards() {
        // A null checker means no login gate; otherwise the route opens only when checkLogin
        // returns true.
        if (loginChecker == null || loginChecker.checkLogin(context)) {
            new YxRouter().createRouterService(context, RewardRouter.class).startRewardListActivity(false);
        }
    }

    public void onVisible() {
        if (entryView != null) {
            // No method hides the entry again; it stays visible until onDestroy.
            entryView.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        if (entryView != null) {
            container.removeView(entryView);
            entryView = null;
        }
    }
}
