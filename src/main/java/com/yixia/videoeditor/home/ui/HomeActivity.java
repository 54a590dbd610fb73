/*
 * Main screen, with HomeFragment as its root. onCreate registers statistics and routes the launch
 * intent through PushMessageHandler and the view-intent check; onNewIntent repeats this for each
 * new intent. After creation it may show a notification permission dialog, then checks for
 * updates. A back press with a single fragment shows a hint toast, and a second press within 2000
 * ms exits. Below API 21 a screen-off receiver leaves fullscreen and releases the players; it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.yixia.videoeditor.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.anti.st.core.StatisticHelper;
import com.umeng.analytics.MobclickAgent;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.keyevent.KeyEventHelper;
import com.yixia.base.preference.Preferences;
import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeliverUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.fragment.ActivityHostAction;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mp_home.R;
import com.yixia.share.ShareManager;
import com.yixia.utils.PermissionUtils;
import com.yixia.utils.splash.PushMessageHandler;
import com.yixia.utils.update.UpdateManager;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.view.NotificationPermissionDialog;
import com.yixia.videoeditor.home.tab.HomeTabSwitcher;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.videoeditor.user.login.core.LoginManager;

/**
 * 主界面
 */
public class HomeActivity extends BaseTitleBarActivity implements ActivityHostAction {
    private Toast toast;
    /**
     * Starting at -2000 keeps the first press from exiting. For example, at uptime 500 the gap is
     * 500 - (-2000) = 2500, which is not under 2000.
     */
    private long backPressedAt = -2000;
    private HomeFragment homeFragment;
    private PushMessageHandler intentChecker;
    private UpdateManager updateManager;

    public LoginChecker loginHelper = LoginManager.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.mphome_home_activity;
    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentChecker = new PushMessageHandler(this);
        MobclickAgent.onEventValue(this, "Index_page", DeliverConstants.HOME_SOURCE, 1);
        // Passing true means a push intent accepted by the handler also resets the app entry time.
        handleIntent(getIntent(), true);
        StatisticHelper.register(this, DeliverUtils.getUDID(this));

        // The receiver is registered only below API 21. Otherwise screenOffReceiver stays null,
        // which onDestroy checks before unregistering.
        if (Build.VERSION.SDK_INT < 21) {
            screenOffReceiver = new ScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The update check is started from inside this call, either directly or after the
        // permission dialog is dismissed, so the two never overlap.
        checkNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticHelper.unregister(this);
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 解析scheme跳转
     *
     * @param intent
     * @param resetTime 重置进入时间
     */
    private void handleIntent(Intent intent, boolean resetTime) {
        // A push intent accepted by the handler sets entry type 4. Every intent then also goes
        // through the ACTION_VIEW check, which may change the type to 3.
        if (intentChecker.dispatchIntent(intent)) {
            if (resetTime) {
                DeliverStatistics.getInstance().setEnterAppStartAt(System.currentTimeMillis());
                DeliverStatistics.getInstance().setEnterAppStartType(4);
            }
        }
        handleViewIntent(intent);
    }

    @Override
    protected void initView() {
        // One toast is created and reused for the back hint, so a press shows it anew.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // 单Activity主界面 - 加载首页
        homeFragment = findFragment(HomeFragment.class);
        // findFragment returns a HomeFragment restored with the activity state, so a recreated
        // activity reuses it instead of loading a second root.
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
            loadRootFragment(R.id.home_pager, homeFragment);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // A page started over the home screen goes back to it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressedSupport();
            return;
        }
        // The bottom tab switcher is paused on every single-fragment back press, including the
        // first one that only shows the hint.
        if (homeFragment != null) {
            HomeTabSwitcher tabSwitcher = homeFragment.getBottomBarHelper();
            if (tabSwitcher != null) {
                tabSwitcher.onPause();
            }
        }
        toast.setText(R.string.mphome_backtoexit);
        toast.show();
        // The first press only shows the hint; a second press while it is still displayed
        // (LENGTH_SHORT, 2 s) exits.
        long lastPressAt = backPressedAt;
        backPressedAt = SystemClock.uptimeMillis();
        // Example: presses at uptime 10000 and 11500 are 1500 ms apart, so the second one exits.
        // At 10000 and 12500 the gap is 2500, so the hint shows again and the window restarts from
        // 12500.
        if (backPressedAt - lastPressAt < 2000) {
            //累计时长统计重置
            Preferences.remove("go_out_app_time");
            Preferences.putLongProcess("go_out_app_time", System.currentTimeMillis());
            //程序累计总时长统计
            DeliverStatistics.getInstance().reportExitApp(this, 1);
            Preferences.putLongProcess("only_out_app_time", System.currentTimeMillis());
            ActivityCompat.finishAfterTransition(this);
            // Network connections are closed right after finish is requested.
            ConnectionUtils.getInstance().closeConnections();
        }
    }

    @Override
    protected void onResume() {
        // Hides the soft keyboard 200 ms after resume. This is skipped when mH is null.
        if (mH != null) {
            mH.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.hideSoftInput(HomeActivity.this);
                }
            }, 200);
        }
        super.onResume();
    }

    @Override
    public void finishHost() {
    }

    @Override
    public Activity getAct() {
        return this;
    }

    /**
     * The push jumps are posted on the activity's main-thread handler, so a newer push cancels a
     * pending one.
     */
    @Override
    public Handler getAutoCloseHandler() {
        return mH;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports whether notifications are enabled each time the screen starts.
        DeliverStatistics.getInstance().reportSettings(PermissionUtils.isNotificationEnabled(this));
    }

    // 将分享相关请求的结果交给分享模块处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes are passed to ShareManager; other results stop at the base
        // class.
        if (requestCode == 10103
                || requestCode == 10104) {
            ShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the shared dispatcher first. Its result is ignored, and the default
        // handling still decides the return value.
        KeyEventHelper
                .getInstance(this)
                .getDispatcher()
                .onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    //屏幕关闭时执行的操作
    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BaseActivityPush", " onReceive: " + this);
            // Fullscreen is exited before all players are released when the screen turns off.
            if (FullScreenSwitchUtils.getInstance().isFullScreen()) {
                FullScreenSwitchUtils.getInstance().exitFullScreen();
            }
            PlayerManager.getInstance().releaseAll();
        }
    }

    private ScreenOffReceiver screenOffReceiver;


    /**
     * Only ACTION_VIEW intents are checked. If handleUri accepts the data URI, the entry type
     * becomes 3. The URI is passed as is, even when the intent has no data.
     */
    private void handleViewIntent(Intent intent) {
        String action = intent.getAction();
        if (StringUtils.isNotEmpty(action) && Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (intentChecker.handleUri(uri)) {
                DeliverStatistics.getInstance().setEnterAppStartType(3);
            }
        }
    }


    private void checkNotificationPermission() {
        if (this == null) return;
        int versionCode = ConnectionUtils.getInstance().getVersionCode();
        // The show count and last show time are stored per version code, so a new version starts
        // with count 0 and time 0.
        int readVersionCode = Preferences.getInt("read_version_code", 0);
        int showTimes = Preferences.getInt("notification_permission_show_count" + versionCode, 0);
        long lastShowTime = Preferences.getLong("notification_permission_show_time" + versionCode, 0);
        boolean isNotificationEnabled = PermissionUtils.isNotificationEnabled(this);

        // The dialog needs all of these: notifications off, this version not yet marked, fewer
        // than 3 shows and more than 48 hours since the last one. Example: count 2 and last show
        // 50 h ago, so the dialog shows and the count becomes 3. On the next start, count 3 marks
        // read_version_code, and this version stops asking.
        if (!isNotificationEnabled) {
            // 当前版本尚未记录
            if (versionCode != readVersionCode) {
                // 1、未开启弹出次数少于3次
                if (showTimes < 3) {
                    // 2、距上次弹出超过48小时
                    if (DateUtil.isOver48Hour(lastShowTime, System.currentTimeMillis())) {
                        NotificationPermissionDialog tipsDialog = new NotificationPermissionDialog(this);
                        if (!tipsDialog.isShowing()) {
                            tipsDialog.showDialog();
                        }
                        // The update check waits until the dialog closes.
                        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startUpdateCheck();
                            }
                        });
                        Preferences.putInt("notification_permission_show_count" + versionCode, ++showTimes);
                        Preferences.putLong("notification_permission_show_time" + versionCode, System.currentTimeMillis());
                    } else {
                        startUpdateCheck();
                    }
                } else {
                    startUpdateCheck();
                    // Once this version is marked, later starts go straight to the update check.
                    Preferences.putInt("read_version_code", versionCode);
                }
            } else {
                startUpdateCheck();
            }
        } else {
            startUpdateCheck();
        }
    }

    /**
     * One UpdateManager is created and reused across calls.
     */
    private void startUpdateCheck() {
        if (updateManager == null) {
            updateManager = new UpdateManager(getApplication());
        }
        updateManager.checkUpdate(true);
    }
}
