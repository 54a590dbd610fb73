/*
 * Builds the home, share and profile tabs with normal, selected and dark-mode drawables, adds them
 * to the given BottomBar in that order, and records them in a SparseArray. It also routes one
 * click listener to the share tab and to an optional avatar view.
 */
package com.yixia.videoeditor.home.tab;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.yixia.mp_home.R;
import com.yixia.videoeditor.home.view.BottomBar;
import com.yixia.videoeditor.home.view.BottomBarTab;

/**
 * 创建并管理BottomBar上的标签
 */
public class BottomBarController {

    public BottomBarTab homeTab;        // 首页
    public BottomBarTab shareTab;
    public BottomBarTab profileTab;    // 我的

    private final BottomBar bottomBar;
    private final Context context;
    /**
     * Keys are 0, 2 and 4, not consecutive, for home, share and profile.
     */
    SparseArray<BottomBarTab> tabs = new SparseArray<>();
    private ImageView avatarView;

    public BottomBarController(BottomBar bottombar, Context context) {
        this.bottomBar = bottombar;
        this.context = context;


        homeTab = new BottomBarTab(context, R.drawable.mphome_dock_home_normal, R.drawable.mphome_dock_home_selected);
        shareTab = new BottomBarTab(context, R.drawable.mphome_dock_share_normal, R.drawable.mphome_dock_share_selected);

        profileTab = new BottomBarTab(context, R.drawable.mphome_dock_profile_normal, R.drawable.mphome_dock_profile_selected);

        homeTab.setDarkModeRes(R.drawable.mphome_dock_home_dark_normal, R.drawable.mphome_dock_home_dark_selected);
        homeTab.setMainText("首页");
        // The share tab gets four spaces rather than a label.
        shareTab.setMainText("    ");
        profileTab.setMainText("我的");
        shareTab.setDarkModeRes(R.drawable.mphome_dock_share_dark_normal, R.drawable.mphome_dock_share_dark_selected);
        profileTab.setDarkModeRes(R.drawable.mphome_dock_profile_dark_normal, R.drawable.mphome_dock_profile_dark_selected);
        this.bottomBar.addTab(homeTab);
        // Only the share tab is added with addButtonTab; home and profile go through addTab.
        this.bottomBar.addButtonTab(shareTab);
        this.bottomBar.addTab(profileTab);

        tabs.put(0, homeTab);
        tabs.put(2, shareTab);
        tabs.put(4, profileTab);
    }


    public BottomBarTab getShareTab() {
        return shareTab;
    }

    /**
     * The avatar view gets the listener only if setAvatarView was called first; calling
     * setAvatarView afterwards does not attach it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        shareTab.setOnClickListener(listener);
        if (null != avatarView) {
            avatarView.setOnClickListener(listener);
        }
    }

    /**
     * 设置与分享标签共用点击监听的头像视图
     */
    public void setAvatarView(ImageView avatarView) {
        this.avatarView = avatarView;
    }
}
