/*
 * Shows the launch screen and then opens HomeActivity. onCreate makes the window fullscreen,
 * records the launch time, inflates the ad layout and starts the ad config, splash ad and global
 * config requests. A subclass then calls startSkipCountdown, which either shows a cached ad with a
 * 3000 ms progress ring or waits 1000 ms. Both paths, and a tap on the skip view, end in
 * jumpToHome, which cancels the config request, removes pending runnables and forwards the current
 * intent to HomeActivity. onStop marks the page stopped, so a later startActivity resets the
 * stored launch time to 0.
 */
package com.yixia.videoeditor.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.ad.AdManager;
import com.yixia.base.StateKeys;
import com.yixia.base.preference.Preferences;
import com.yixia.base.config.GlobalConfigApi;
import com.yixia.base.config.POGlobal;
import com.yixia.base.net.client.ApiRequest;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.ui.BaseActivity;
import com.yixia.data.SplashAd;
import com.yixia.mp_home.R;
import com.yixia.sdk.YXSplashAd;
import com.yixia.utils.NotchUtil;
import com.yixia.utils.splash.SplashAdManager;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.progressbar.CirclePgBar;

import java.io.File;

/**
 * 应用启动页
 */
public class BaseSplashActivity extends BaseActivity {

    RelativeLayout adParentLayout;
    RelativeLayout adLayout;


    private MpImageView adImageView;
    private View skipView;
    private CirclePgBar skipProgressBar;

    private ApiRequest<POGlobal> adRequest;

    private volatile long lastShowTime = 0;
    private int adState = 0;

    Handler handler = new Handler();

    private boolean adShown = false;
    private boolean adClicked = false;

    private boolean adLoaded = false;

    private boolean adSkipped = false;

    YXSplashAd splashAd = null;


    /**
     * Runs first on the ad path. It animates the skip ring to 100 over 3000 ms and schedules
     * skipRunnable for when the animation ends, so the ad stays up for 3 s unless the user skips
     * it.
     */
    protected Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            skipProgressBar.setProgress(100, 3000);
            mH.postDelayed(skipRunnable, 3000);
        }
    };

    protected Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToHome();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setFullscreen(this);
        // LAUNCH_TIME is written on every start. clearLaunchTimeIfStopped sets it back to 0 only
        // when the page had stopped before it opened another activity.
        Preferences.putLong(StateKeys.LAUNCH_TIME, System.currentTimeMillis());

        super.onCreate(savedInstanceState);

        NotchUtil.init();

        setContentView(R.layout.mphome_splash_activity_ad);

        skipView = findView(R.id.splash_ad_skip);
        adImageView = findView(R.id.splash_ad_content);
        skipProgressBar = findView(R.id.splash_ad_skip_progress);

        adParentLayout = findViewById(R.id.sdkAdParentLay);
        adLayout = findViewById(R.id.sdkAdLay);

        // These requests are only started here. startSkipCountdown reads the ad through
        // loadSavedAd, not from the result of this call.
        AdManager.getInstance().loadConfig();
        SplashAdManager.getInstance().requestSplashAd();

        // Kept in a field so jumpToHome can cancel it when the page closes.
        adRequest = (ApiRequest<POGlobal>) NetServiceFactory.getInstance().create(GlobalConfigApi.class).fetchGlobalConfig("3");
        adRequest.builder().header("appid", "YOUR_APP_ID");

    }


    /**
     * With an ad downloaded at an earlier start, shows it with the skip view and its 3000 ms
     * ring; otherwise opens home 1000 ms from now and hides the ad image and skip view. Any
     * pending skip is removed in jumpToHome, so home is started once per jump.
     */
    protected void startSkipCountdown() {
        SplashAd ad = SplashAdManager.getInstance().loadSavedAd();
        File adFile = ad == null ? null : SplashAdManager.getInstance().getCacheFile(ad);
        if (adFile != null && adFile.exists()) {
            adImageView.setImageURI(Uri.fromFile(adFile).toString());
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToHome();
                }
            });
            mH.post(progressRunnable);
            return;
        }
        mH.postDelayed(skipRunnable, 1000);
        adImageView.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
    }

    /**
     * Hides the navigation bar. On API 12–18 it is hidden plainly; on API 19 and above immersive
     * sticky mode lets a swipe reveal the bar briefly before it hides again. API 11 and below are
     * left unchanged. The context must be an Activity because it is cast.
     */
    public static void setFullscreen(Context context) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //Android4.4以上让虚拟按键栏跟随主界面隐藏和显示
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced only when the new one carries data. jumpToHome
        // forwards getIntent() to HomeActivity, so this decides which intent's data reaches it.
        if (intent.getData() != null) {
            setIntent(intent);
        }
    }

    /**
     * 关闭此页面并跳转到首页
     */
    protected void jumpToHome() {
        // Any exception during the jump, for example from startActivity, is swallowed. In that
        // case finishAfterTransition is not reached and the page stays open.
        try {
            if (adRequest != null) {
                adRequest.cancel();
            }
            // Removing both runnables keeps a queued skip from calling jumpToHome a second time
            // after a manual skip.
            mH.removeCallbacks(skipRunnable);
            mH.removeCallbacks(progressRunnable);

            // The launch intent itself is reused, so its extras and data (such as a URI kept by
            // onNewIntent) reach HomeActivity. Only its target class is changed.
            Intent intent = getIntent();
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
            ActivityCompat.finishAfterTransition(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Every activity start from this page passes through here, including the one in jumpToHome.
     */
    @Override
    public void startActivity(Intent intent) {
        clearLaunchTimeIfStopped();
        super.startActivity(intent);
    }

    private boolean stopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Resets LAUNCH_TIME to 0 when the page has already stopped, as when the timed jump fires
     * after the user left the app. A jump from a visible page keeps the recorded launch time.
     */
    private void clearLaunchTimeIfStopped() {
        if (stopped) {
            Preferences.putLong(StateKeys.LAUNCH_TIME, 0);
        }
    }
}
