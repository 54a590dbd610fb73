/*
 * Hosts the bottom bar and the root fragments of each tab, keeping them indexed by bottom-bar
 * position in fragments. onCreate builds the HomeTabSwitcher, onCreateView inflates fragmentView,
 * and onLazyInitView then wires the bar, picks the start position and creates or reuses the tab
 * roots. The tab listener rejects login-only tabs, swaps the shown root, releases players and
 * reports statistics. A reselect pops the tab to its root or hands the event to the tab
 * navigators. onResume reads a routing bundle from the activity intent to reset tabs and jump to a
 * tab, and back presses pop a child page before falling back to tab 0.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.mp_home.R;
import com.yixia.provider.basebridge.ui.FragmentBridge;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.videoeditor.home.data.HomeNoticeBean;
import com.yixia.videoeditor.home.tab.BottomBarController;
import com.yixia.videoeditor.home.tab.HomeTabSwitcher;
import com.yixia.videoeditor.home.view.BottomBar;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.provider.basebridge.router.RouterBridge;

/**
 * 首页Fragment，放首页和"我"页面以及底导
 */
public class HomeFragment extends com.yixia.base.ui.BaseFragment implements FragmentBridge.PopBackChecker, RouterBridge.Callback {

    //页签页面管理器
    private HomeTabSwitcher fragmentCache;
    //底导管理器
    private BottomBarController bottomBarHelper;
    //各页签的根Fragment
    private BaseFragment[] fragments = new BaseFragment[4];
    //首页消息提醒接口
    private Call<HomeNoticeBean> homeNoticeRequest;
    private RequestManager requestManager;
    //底导
    private BottomBar bottomBar;
    private View fragmentView;
    private View bottomDivider;
    /**
     * Consulted by isTabSupported for every tab other than 0 and 1.
     */
    LoginChecker loginChecker = LoginManager.getLoginChecker();

    //保存状态时优先使用的页签位置
    private int savedPosition = -1;
    //页面可见后延时执行的任务，当前为空
    private Runnable hideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // fragmentCache must exist before onLazyInitView, which reads homeTab and mineTab from it
        // to name the root fragments.
        super.onCreate(savedInstanceState);
        //页签页面管理器
        fragmentCache = new HomeTabSwitcher();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // initBottomBar has to run before restorePosition, because restorePosition reads bottomBar
        // whenever a saved state bundle exists.
        super.onLazyInitView(savedInstanceState);
        //底导管理器
        initBottomBar();
        //获取首次位置
        final int position = restorePosition(savedInstanceState);

        // Finding a DeferredChildFragment means the child manager already restored the tab roots,
        // so they are reused instead of loading a second set into the container.
        final SupportFragment deferredChildFragment = findChildFragment(ChildFragmentFactory.DeferredChildFragment.class);
        if (deferredChildFragment == null) {
            //新建首页
            fragments[0] = ChildFragmentFactory.newDeferredChildFragment(fragmentCache.homeTab.getFragmentClass().getName());
            //新建我的
            fragments[1] = ChildFragmentFactory.newChildFragment(fragmentCache.mineTab.getFragmentClass().getName());
            // Loads both roots into fl_container, with the one at position shown first; only slots
            // 0 and 1 of the four-slot array are filled here.
            loadMultipleRootFragment(R.id.fl_container, position, fragments[0], fragments[1]);
        } else {
            fragments[0] = (BaseFragment) deferredChildFragment;
            // The second root is located by its DefaultChildFragment class.
            fragments[1] = findChildFragment(ChildFragmentFactory.DefaultChildFragment.class);
        }
        //注册监听录制锁
        bindCameraLock();
    }


    /**
     * 绑定到录制锁
     */
    private void bindCameraLock() {
        try {
            // refreshShareDock is registered as the recorder callback; any Throwable is swallowed
            // so the home page still opens if registration fails.
            MpRecordNavigator.registerCallback(this::refreshShareDock);
        } catch (Throwable e) {
            //容灾
        }
    }

    /**
     * Returns the saved "pos", or 0 without a bundle. It only logs a mismatch with the bar and
     * does not move it. Example: saved 1 with the bar at 0 returns 1 and logs.
     */
    private int restorePosition(@Nullable Bundle savedInstanceState) {
        final int position;
        if (savedInstanceState != null) {
            //获取之前记录的页签位置
            position = savedInstanceState.getInt("pos", 0);
            Log.e("readpos", "savedInstanceState = " + position);
            if (bottomBar.getCurrentItemPosition() != position) {
                Log.e("readpos", "set form saved pos..." + position);
            }
        } else {
            position = 0;
        }
        return position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a routing bundle delivered to the activity while this fragment
        // is alive is still picked up.
        handleRouterBundle();
    }

    /**
     * Consumes the "RouterBundle" extra once by replacing the activity intent. Example: a bundle
     * with type=2 and pos=1 is marked to clear, the new intent keeps only type=2, every tab is
     * reset, and the bar moves to 1 unless it is already there.
     */
    private void handleRouterBundle() {
        if(_mActivity == null){
            return;
        }
        Bundle bundle = _mActivity.getIntent().getBundleExtra("RouterBundle");
        if(bundle != null){
            if(bundle.getInt("type", -1) != -1){
                // Setting clear here makes any bundle that carries a type also reset all tabs
                // below.
                bundle.putBoolean("clear", true);
                Intent intent = new Intent();
                intent.putExtra("type", bundle.getInt("type", -1));
                // Replacing the intent drops the bundle, so the next resume does not handle it
                // again.
                _mActivity.setIntent(intent);
            } else {
                _mActivity.setIntent(new Intent());
            }
            final int pos = bundle.getInt("pos", -1);
            if(bundle.getBoolean("clear", false)){
                resetAllTabs();
            }
            if (AccountManager.getInstance().isLogin()) {
                // A pos of -1 means no target tab, and the tab already shown is not selected
                // again.
                if(pos != -1 && bottomBar.getCurrentItemPosition() != pos){
                    bottomBar.setCurrentItem(pos);
                }
            } else {
                if(pos != -1 && bottomBar.getCurrentItemPosition() != pos){
                    bottomBar.setCurrentItem(pos);
                }
            }
        }
    }

    /**
     * A pending savedPosition wins once and is reset to -1 after saving. Otherwise the bar's
     * current position is saved, and nothing is written while bottomBar is still null before lazy
     * init.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存页面位置
        if (savedPosition != -1) {
            //处理状态保持问题
            outState.putInt("pos", savedPosition);
            Log.e("readpos", "onSaveInstanceState + " + savedPosition);
            super.onSaveInstanceState(outState);
            savedPosition = -1;
        } else {
            if (bottomBar != null) {
                outState.putInt("pos", bottomBar.getCurrentItemPosition());
                Log.e("readpos", "onSaveInstanceState + " + bottomBar.getCurrentItemPosition());
            }
            super.onSaveInstanceState(outState);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so initBottomBar can look up the bar, divider and camera view inside it.
        fragmentView = inflater.inflate(R.layout.mphome_home_fragment, container, false);

        return fragmentView;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Removing before posting keeps a single pending runnable, restarted 5 seconds after the
        // latest visibility.
        mH.removeCallbacks(hideNoticeRunnable);
        mH.postDelayed(hideNoticeRunnable, 5 * 1000);
    }


    /**
     * Example: on tab 1 at its root while logged in, the bar switches to 0 and true is returned.
     * When logged out, or on tab 0 at its root, false lets the parent handle back.
     */
    @Override
    public boolean onBackPressedSupport() {

        final int pos = bottomBar.getCurrentItemPosition();

        final BaseFragment baseFragment = fragments[pos];

        //当前页签有二级页，则返回上一级
        if (baseFragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
            baseFragment.popChild();
            return true;
        }

        //否则，如果不在主页且已登录，则切到主页
        if (pos != 0 && AccountManager.getInstance().isLogin()) {
            bottomBar.setCurrentItem(0);
            //主页回退到最初状态时刷新
            fragmentCache.onResume();
            return true;
        }

        //否则交给上层处理返回
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        if (homeNoticeRequest != null) {
            homeNoticeRequest.cancel();
        }
    }

    @Override
    public void onSupportInvisible() {
        // Nulling the request after cancel keeps onDestroy from cancelling it a second time.
        super.onSupportInvisible();
        if (homeNoticeRequest != null) {
            homeNoticeRequest.cancel();
            homeNoticeRequest = null;
        }
        mH.removeCallbacks(hideNoticeRunnable);
    }



    /**
     * Restores the share icons for both modes; it checks the helper and its share tab for null
     * before touching them.
     */
    @Override
    public void refreshShareDock() {
        if (bottomBarHelper != null && bottomBarHelper.getShareTab() != null) {
            bottomBarHelper.getShareTab().setNormalModeRes(R.drawable.mphome_dock_share_normal, R.drawable.mphome_dock_share_selected);
            bottomBarHelper.getShareTab().setDarkModeRes(R.drawable.mphome_dock_share_dark_normal, R.drawable.mphome_dock_share_dark_selected);
        }
    }


    /**
     * 底导
     */
    private void initBottomBar() {
        // Needs fragmentView from onCreateView, so this can only run after the view exists.
        bottomBar = (BottomBar) fragmentView.findViewById(R.id.home_bottomBar);
        bottomBarHelper = new BottomBarController(bottomBar, _mActivity);
        bottomDivider = fragmentView.findViewById(R.id.home_bottom_divicer);
        //修改录制图标依赖于插件
        bottomBarHelper.setAvatarView((ImageView) findView(fragmentView, R.id.mphome_home_special_camera));
        //录制页拉起控制
        bottomBarHelper.setOnClickListener(new View.OnClickListener() {
            // Players are released before the recorder opens. The camera icons are shown while the
            // recorder plugin is not ready, and the share icons once it is. The click is reported
            // with tab code "3".
            @Override
            public void onClick(View v) {

                //公共播放销毁
                PlayerManager.getInstance().releaseAll();
                MpRecordNavigator.openRecordPage(_mActivity, null);
                if (MpRecordNavigator.isPluginReady() == false) {
                    //黑色按钮
                    bottomBarHelper.getShareTab().setDarkModeRes(
                            R.drawable.mphome_home_dark_camera,
                            R.drawable.mphome_home_dark_camera);
                    //白色按钮
                    bottomBarHelper.getShareTab().setNormalModeRes(
                            R.drawable.mphome_home_normal_camera,
                            R.drawable.mphome_home_normal_camera);
                } else {
                    bottomBarHelper.getShareTab().setNormalModeRes(R.drawable.mphome_dock_share_normal, R.drawable.mphome_dock_share_selected);
                    bottomBarHelper.getShareTab().setDarkModeRes(R.drawable.mphome_dock_share_dark_normal, R.drawable.mphome_dock_share_dark_selected);
                }
                DeliverStatistics.getInstance().reportTabClick("3");
            }
        });

        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabPosition, int oldPosition) {
                // Statistics are sent before the login gate, so a rejected tap is still reported.
                sendTabStatistics(tabPosition);

                // Example: logged out, tapping tab 2 from tab 0 returns the bar to 0. Coming from
                // tab 3, which canSwitchTo refuses, the bar falls back to tab 1.
                if (!isTabSupported(tabPosition)) {
                    //如果不支持，要判断之前的页签能否访问
                    if (canSwitchTo(oldPosition)) {
                        bottomBar.setCurrentItem(oldPosition);
                    } else {
                        bottomBar.setCurrentItem(1);
                    }

                    return;
                }


                //触发底导切换,回调
                if (isResumed()) {
                    HomeFragment.this.onTabSwitched(tabPosition);
                    showHideFragment(fragments[tabPosition], fragments[oldPosition]);
                }

                //切换页签时播放销毁
                PlayerManager.getInstance().releaseAll();

                // Each position maps to its own bottom-tab report code; positions outside 0 to 3
                // report nothing.
                switch (tabPosition) {
                    case 0:
                        DeliverStatistics.getInstance().reportBottomTabClick(1);
                        break;
                    case 1://点击我
                        DeliverStatistics.getInstance().reportBottomTabClick(3);
                        break;
                    case 2:
                        DeliverStatistics.getInstance().reportBottomTabClick(7);
                        break;
                    case 3:
                        DeliverStatistics.getInstance().reportBottomTabClick(8);
                        break;
                }
            }

            @Override
            public void onTabChanged(int pos) {
            }

            // A reselect either pops the tab's child stack back to its root class or, at the root,
            // passes the event to both navigators. Each navigator decides by pos, and the home
            // navigator acts only for 0.
            @Override
            public void onTabReselected(int pos) {
                HomeFragment.this.onTabSwitched(pos);

                final SupportFragment parentFragment = fragments[pos];
                int backStackEntryCount = 0;
                if (parentFragment.getChildFragmentManager() != null) {
                    backStackEntryCount = parentFragment.getChildFragmentManager().getBackStackEntryCount();
                }

                // Only tabs 0 and 1 have a root class to pop to; tab 1 also releases players
                // first.
                if (backStackEntryCount > 1) {
                    Class<? extends SupportFragment> toFragment = null;
                    switch (pos) {
                        case 0:
                            toFragment = fragmentCache.homeTab.getFragmentClass();
                            break;
                        case 1:
                            //公共播放销毁
                            PlayerManager.getInstance().releaseAll();
                            //我的页面Tab显示
                            toFragment = fragmentCache.mineTab.getFragmentClass();
                            break;
                    }

                    if (toFragment != null) {
                        parentFragment.popToChild(toFragment, false);
                    }

                } else {

                    //二次选中当前页，通知页面
                    fragmentCache.homeTab.showFragment(parentFragment, pos);
                    fragmentCache.mineTab.showFragment(parentFragment, pos);
                }

            }
        });
    }


    /**
     * Returns the HomeTabSwitcher held in fragmentCache, not the BottomBarController.
     */
    public HomeTabSwitcher getBottomBarHelper() {
        return fragmentCache;
    }

    /**
     * Position 0 reports nothing; 1, 2 and 3 report "2", "4" and "5", and any other position
     * reports "0".
     */
    private void sendTabStatistics(int tabPosition) {
        String modelId = "0";
        switch (tabPosition) {
            case 0:
                return;
            case 1:
                modelId = "2";
                break;
            case 2:
                modelId = "4";
                break;
            case 3:
                modelId = "5";
                break;
            default:
                break;
        }
        //底部Tab切换统计
        DeliverStatistics.getInstance().reportTabClick(modelId);
    }


    private void resetAllTabs() {
        // One post per slot defers the pops until the current work on the main thread finishes;
        // popTabToRoot skips slots that hold no fragment.
        for (int i = 0; i < fragments.length; i++) {
            final int tabIndex = i;
            post(new Runnable() {
                @Override
                public void run() {
                    popTabToRoot(tabIndex);
                }
            });
        }
    }

    private void popTabToRoot(int tabIndex) {

        final SupportFragment parentFragment = fragments[tabIndex];

        int backStackEntryCount = 0;
        if (parentFragment != null && parentFragment.getChildFragmentManager() != null) {
            backStackEntryCount = parentFragment.getChildFragmentManager().getBackStackEntryCount();
        }

        // Only tabs 0 and 1 map to a root class; other tabs keep their stack.
        if (backStackEntryCount > 1) {
            Class<? extends SupportFragment> toFragment = null;
            switch (tabIndex) {
                case 0:
                    toFragment = fragmentCache.homeTab.getFragmentClass();
                    break;
                case 1:
                    toFragment = fragmentCache.mineTab.getFragmentClass();
                    break;
            }
            if (toFragment != null) {
                parentFragment.popToChild(toFragment, false, null, 0);
            }
        }

    }

    /**
     * 判断该页签是否可以进入
     *
     * @param tabPosition 页签位置
     * @return true：首页、我的或者已经登录，false：未登录
     */
    private boolean isTabSupported(int tabPosition) {
        // Unlike canSwitchTo, this calls checkLogin with the activity for login-only tabs.
        if (tabPosition == 0 || tabPosition == 1) {
            return true;
        }

        //其他页签要校验登录状态
        return loginChecker.checkLogin(_mActivity);
    }


    /**
     * 能否切换到指定页签
     *
     * @param tabPosition 页签位置
     * @return true：能切换，false：不能切换
     */
    private boolean canSwitchTo(int tabPosition) {
        // Only reads the login state, so choosing the fallback tab never calls checkLogin.
        if (tabPosition == 0 || tabPosition == 1) {
            return true;
        }

        //判断登录状态
        return AccountManager.getInstance().isLogin();
    }


    /**
     * 拿到当前所属tab
     */
    public int getCurrentTabPosition() {
        // Before the bar exists, tab 0 is reported.
        if (bottomBar == null) {
            return 0;
        }
        return bottomBar.getCurrentItemPosition();
    }


    /**
     * 子类检查暴露的函数，用于判断是否可以弹出某个界面，如果处于相关区域，就不允许弹出
     */
    @Override
    public boolean canPopBack() {
        //不在"我"页签，或者"我"页签有二级页时，不阻挡弹出
        return !(getCurrentTabPosition() == 1 && isHomeTabAtRoot());
    }

    private void onTabSwitched(int position) {
    }


    /**
     * 判断当前页签是否处于顶层
     */
    public boolean isHomeTabAtRoot() {
        // Checks the current tab, not only the home tab: true when its root stack holds exactly
        // one entry, and false before the bar exists.
        if(bottomBar != null) {
            final int pos = bottomBar.getCurrentItemPosition();

            final BaseFragment baseFragment = fragments[pos];

            return baseFragment.getChildFragmentManager().getBackStackEntryCount() == 1;
        }
        return false;
    }
}
