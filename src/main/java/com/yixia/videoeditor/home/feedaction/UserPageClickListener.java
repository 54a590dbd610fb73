/*
 * Navigates from a feed item to either a topic page or a user's profile. Both resetForUser and
 * setup configure the target; resetForUser always switches topic mode off. On click, every player
 * is released first. A topic then opens through TopicFragmentRouter. A user id opens the
 * own-profile fragment with a back button when it matches the logged-in account, and the regular
 * profile page otherwise. Both profile fragments start through the host's fragment switcher.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.FragmentUtils;
import com.yixia.videoeditor.player.player.PlayerManager;

public class UserPageClickListener implements View.OnClickListener {
    private Context context;
    private BaseFragment host;
    private boolean isTopic;
    private String topic;

    private IntEventListener bridge;
    private String suid;

    public void resetForUser(Context context, BaseFragment host, String suid, IntEventListener statsBridge) {
        this.context = context;
        this.host = host;
        // Clears both topic fields, so a listener last used for a topic routes to the user page.
        isTopic = false;
        this.suid = suid;
        this.topic = "";
        this.bridge = statsBridge;
    }

    public void setup(Context context, BaseFragment host, String suid, IntEventListener statsBridge, boolean isTopic, String topic) {
        this.context = context;
        this.host = host;
        this.suid = suid;
        this.bridge = statsBridge;
        this.isTopic = isTopic;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // Sent on every click; the user path sends the same MODE_ONE event again below.
        if (bridge != null) {
            bridge.onFifth(DeliverConstants.Mode.MODE_ONE);
        }
        // Playback stops in both branches before routing, even when an empty topic leads nowhere.
        PlayerManager.getInstance().releaseAll();
        if (isTopic) {
            // An empty topic skips navigation, although players were already released.
            if (StringUtils.isNotEmpty(topic)) {
                new YxRouter().createRouterService(context, TopicFragmentRouter.class).startTopicFragmentActiviy(topic);
            }
        } else {
            FragmentMypageRouter router = new YxRouter().createRouterService(context, FragmentMypageRouter.class);
            if (bridge != null) {
                bridge.onFifth(DeliverConstants.Mode.MODE_ONE);
            }
            // 点击的是当前登录用户自己时打开带返回键的个人页
            if (AccountManager.getInstance().getCurrentUser() != null&&StringUtils.isNotEmpty(AccountManager.getInstance().getSuid())&& AccountManager.getInstance().getSuid().equals(suid)) {
                // Arguments hold the suid and showBack=true; the regular profile below gets only
                // the suid.
                Fragment fragment = router.startMyFragment().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("suid", suid);
                bundle.putBoolean("showBack", true);
                fragment.setArguments(bundle);
                switchFragment(fragment);
            } else {
                Fragment fragment = router.startMypage().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("suid", suid);
                fragment.setArguments(bundle);
                switchFragment(fragment);
            }


        }
    }

    private void switchFragment(Fragment fragment) {
        // The router's fragment must be a ManagedFragment, or this cast throws ClassCastException.
        FragmentUtils.resolveSwitcherFragment(host).start((ManagedFragment) fragment);
    }

}
