/*
 * Shows the main settings screen. onViewCreated finds each row, sends all clicks to this
 * fragment's onClick, and ends with refreshSettings, which fills the rows from preferences,
 * fragment arguments and the current account. onClick drops taps that come within 300 ms of the
 * last accepted one, then dispatches on view id: it opens fragments, activities and router web
 * pages, or shows the logout and clear-cache dialogs. The Weibo card bound state is kept in the
 * "setting" preference "isBindWeibowangka". setWeiboWeikaBound sets it from that preference, from
 * an "isBind" fragment argument, or from an "isBind" extra on the activity intent in onResume, and
 * only ever to true. The auto-play switches read and write their own Preferences keys.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yixia.base.BaseApp;
import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.preference.Preferences;
import com.yixia.base.utils.FileUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.friend.FriendRouter;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpuser.R;
import com.yixia.router.HomeRouter;
import com.yixia.router.RewardRouter;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.share.ShareConstants;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.utils.update.UpdateManager;
import com.yixia.videoeditor.user.login.ui.BindPhoneActivity;
import com.yixia.videoeditor.user.setting.ui.testmode.TestModeActivity;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.dialog.ConfirmDialog.AlertDialogBuilder;
import com.yixia.widget.toast.ToastUtils;

import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * 设置界面
 */

public class SettingFragment extends TitleBarFragment implements View.OnClickListener {
    private LinearLayout friendLayout;
    private LinearLayout weiboFriendLayout;
    private LinearLayout phoneBindLayout; //手机绑定

    private TextView phoneText;

    private LinearLayout weikaLayout;//微卡套餐
    /**
     * Counts taps on the title text; every seventh counted tap opens TestModeActivity and resets
     * the count (see onClick).
     */
    private int titleClickCount;

    private TextView goodText;
    private TextView historyText;
    private TextView draftText;
    private TextView blacklistText;
    private TextView qrCodeText;
    private TextView miaopaiBiText;
    private TextView newMsgText;
    private TextView aboutText;
    private TextView protocolText;
    private TextView requestText;
    private TextView clearText;
    private TextView logoutText;
    private TextView weiboStatusText;//微博状态
    private TextView rewardText;//打赏

    private CheckBox autoPlay4gCheck;//4g下自动播放开关
    private CheckBox autoPlayWifiCheck;//wifi下自动播放开关
    /**
     * Created lazily on the first update check and reused for later taps on either update row.
     */
    private UpdateManager updateChecker;

    /**
     * Starts at construction time, not zero, so any tap within 300 ms of the fragment being
     * created is ignored as well.
     */
    private long lastClickTime = System.currentTimeMillis();

    private TextView versionValueText;
    private LinearLayout checkUpdateLayout;
    private TextView checkUpdateVersionText;

    //认证
    private TextView mpAuthenticationText;

    //用户积分特权
    private TextView userPlatformText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpuser_setting_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //微博好友
        weiboFriendLayout = (LinearLayout) view.findViewById(R.id.setting_weibofriend);
        weiboFriendLayout.setOnClickListener(this);

        //好友
        friendLayout = (LinearLayout) view.findViewById(R.id.setting_friend);
        friendLayout.setOnClickListener(this);

        //手机绑定
        phoneBindLayout = (LinearLayout) view.findViewById(R.id.setting_phonebind);
        phoneBindLayout.setOnClickListener(this);
        phoneText = (TextView)view.findViewById(R.id.tv_phone);
        weiboStatusText = (TextView) view.findViewById(R.id.tv_weibo_status);
        rewardText = (TextView) view.findViewById(R.id.tv_reward);

        versionValueText = (TextView) view.findViewById(R.id.setting_version_value);

        weiboStatusText.setOnClickListener(this);
        rewardText.setOnClickListener(this);

        // The version row and the check-update row (in refreshSettings) both show the same
        // getVersionName value.
        versionValueText.setText(ConnectionUtils.getInstance().getVersionName());

        view.findViewById(R.id.setting_version).setOnClickListener(this);
        // With no account manager or no logged-in user, the phone text keeps its layout default.
        if (AccountManager.getInstance() == null || AccountManager.getInstance().getCurrentUser() == null) {

        } else {
            String phone = AccountManager.getInstance().getCurrentUser().getPhone();
            if (StringUtils.isNotEmpty(phone) && isValidPhone(phone)) {
                // Keeps all but the last 8 characters, masks the next 4 and shows the last 4:
                // "13812345678" gives "138" + "****" + "5678". isValidPhone guarantees at least 11
                // characters, so both substring bounds are in range.
                phoneText.setText(phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4, phone.length()));
            }
        }

        //微卡套餐
        weikaLayout = (LinearLayout) view.findViewById(R.id.setting_weika);
        //检测是否安装微博客户端
        AuthInfo authInfo = new AuthInfo(getActivity(), ShareConstants.WEIBO_APP_KEY, "http://www.videomaker.example", "follow_app_official_microblog");
        // The Weibo SDK handler is used here only to check whether the Weibo app is installed; if
        // it is not, the card row is hidden, though its click listener is still set.
        SsoHandler mSsoHandler = new SsoHandler(getActivity(), authInfo);
        if(!mSsoHandler.isWeiboAppInstalled()) {
            weikaLayout.setVisibility(View.GONE);
        }
        weikaLayout.setOnClickListener(this);

        //收藏
        goodText = (TextView) view.findViewById(R.id.setting_good);
        goodText.setOnClickListener(this);

        //历史记录
        historyText = (TextView) view.findViewById(R.id.setting_history);
        historyText.setOnClickListener(this);
        //草稿箱
        draftText = (TextView) view.findViewById(R.id.setting_draft);
        draftText.setOnClickListener(this);
        //黑名单
        blacklistText = (TextView) view.findViewById(R.id.setting_blacklist);
        blacklistText.setOnClickListener(this);

        //我的二维码
        qrCodeText = (TextView) view.findViewById(R.id.setting_QRcode);
        qrCodeText.setOnClickListener(this);

        //我的币
        miaopaiBiText = (TextView) view.findViewById(R.id.setting_mymiaopaiBi);
        miaopaiBiText.setOnClickListener(this);

        //消息推送
        newMsgText = (TextView) view.findViewById(R.id.setting_newMsg);
        newMsgText.setOnClickListener(this);

        //关于
        aboutText = (TextView) view.findViewById(R.id.setting_about);
        aboutText.setOnClickListener(this);
        //隐私协议
        protocolText = (TextView) view.findViewById(R.id.setting_protocol);
        protocolText.setOnClickListener(this);

        requestText = (TextView) view.findViewById(R.id.setting_request);
        requestText.setOnClickListener(this);
        //清理缓存
        clearText = (TextView) view.findViewById(R.id.setting_clear);
        clearText.setOnClickListener(this);
        //安全退出
        logoutText = (TextView) view.findViewById(R.id.setting_logout);
        logoutText.setOnClickListener(this);
        // Title taps feed the titleClickCount counter in onClick.
        titleText.setOnClickListener(this);

        //版本更新
        checkUpdateLayout = (LinearLayout) view.findViewById(R.id.setting_check_update);
        checkUpdateLayout.setOnClickListener(this);
        checkUpdateVersionText = (TextView) view.findViewById(R.id.setting_check_update_version);

        //认证
        mpAuthenticationText = (TextView) view.findViewById(R.id.setting_mp_authentication);
        mpAuthenticationText.setOnClickListener(this);

        //用户积分特权
        userPlatformText = (TextView) view.findViewById(R.id.setting_user_platform);
        userPlatformText.setOnClickListener(this);
        autoPlay4gCheck = (CheckBox) view.findViewById(R.id.setting_auto_play_4g);
        autoPlayWifiCheck = (CheckBox) view.findViewById(R.id.setting_auto_play_wifi);
        autoPlayWifiCheck.setOnClickListener(this);
        autoPlay4gCheck.setOnClickListener(this);

        // The settings screen shows no right-hand title button.
        findView(view, R.id.titleRight).setVisibility(View.GONE);
        setTitleRes(R.string.setting_title);
        // This must stay last: refreshSettings writes to checkUpdateVersionText, aboutText,
        // logoutText and both checkboxes, which are only found above.
        refreshSettings();
    }

    /**
     * Fills state that can change between visits. The bound flag comes from the stored preference
     * or from an "isBind" argument; the argument path also shows a toast and stores the flag.
     * Neither path clears a bound state.
     */
    private void refreshSettings() {
        if (Preferences.getSharePreferenceBoolean(getActivity(), "setting", "isBindWeibowangka", false)) {
            setWeiboWeikaBound(true);
        }

        if (getArguments() != null && getArguments().getBoolean("isBind", false)) {
            ToastUtils.showMessage(getActivity(), R.string.weibo_weika_open_toast);
            setWeiboWeikaBound(true);
        }
        checkUpdateVersionText.setText(ConnectionUtils.getInstance().getVersionName());

        // Builds "<app_name> " followed by the about title from two resources.
        aboutText.setText(ConnectionUtils.getString("app_name"));
        aboutText.append(" ");
        aboutText.append(getString(R.string.setting_aboutmiaopai_title));

        // Logout is offered only when a user is logged in.
        logoutText.setVisibility(AccountManager.getInstance().getCurrentUser() == null ? View.GONE : View.VISIBLE);

        // Both auto-play switches default to on when nothing is stored.
        autoPlay4gCheck.setChecked(Preferences.getSettingAutoPlay4g("setting_auto_play_4g", true));
        autoPlayWifiCheck.setChecked(Preferences.getSettingAutoPlayWifi("setting_auto_play_wifi", true));
    }

    @Override
    public void onClick(View v) {
        // Debounce. With lastClickTime 1000, a tap at 1250 (250 < 300) is dropped and
        // lastClickTime stays 1000; a tap at 1300 is handled and becomes the new reference.
        long time = System.currentTimeMillis();
        if(time - lastClickTime < 300)
            return;
        lastClickTime = time;
        int i = v.getId();
        if (i == R.id.titleLeft) {
            pop();
        } else if (i == R.id.setting_weibofriend) {
            // Both friend rows open the same router page and differ only in the "type" argument (1
            // here, 2 below). The router's fragment must be a ManagedFragment, or the cast in
            // start fails.
            Fragment fragment = new YxRouter().createRouterService(getActivity(), FriendRouter.class).getFriendPage().getV4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            start((ManagedFragment) fragment);
        } else if (i == R.id.setting_friend) {
            Fragment fragment = new YxRouter().createRouterService(getActivity(), FriendRouter.class).getFriendPage().getV4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            fragment.setArguments(bundle);
            start((ManagedFragment) fragment);
        } else if (i == R.id.setting_phonebind) {//手机绑定
            // Started through the activity, so request code 1002 comes back to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class), 1002);
        } else if (i == R.id.setting_weika) {//微卡
            // If already bound, only a toast is shown. Otherwise a toast is shown and the Weibo
            // app's browser scheme is opened; any exception from startActivity, such as no app
            // handling the scheme, is swallowed. The tv_weibo_status branch below does the same.
            if (Preferences.getSharePreferenceBoolean(getActivity(), "setting", "isBindWeibowangka", false)) {
                ToastUtils.showMessage(getActivity(), R.string.weibo_weika_open_toast);
            } else {
                ToastUtils.showMessage(getActivity(), R.string.weibo_weika_goopen);
                String url = "http://m.weibo.cn/c/unicomfree/set?backscheme=shortvideo%3a%2f%2fsquare.app%2fstart%3ftype%3d36";
                String weiboUrl = "sinaweibo://browser?url=" + url;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weiboUrl)));
                } catch (Exception e) {

                }
            }

        }  else if (i == R.id.setting_history) {
        } else if (i == R.id.setting_draft) {
            MpRecordNavigator.openDraftPage(getContext());
        } else if (i == R.id.setting_blacklist) {
            start(new BlacklistFragment());
        } else if (i == R.id.setting_QRcode) {
            start(new QrCodeFragment());
        } else if (i == R.id.setting_mymiaopaiBi) {
            new YxRouter().createRouterService(getContext(), WebRouterApi.class).goWebView("http://wap.shortvideo.example/encourage/my_coin");
        } else if (i == R.id.setting_newMsg) {
            start(new PushSettingFragment());
        } else if (i == R.id.setting_about) {
            // The about page URL is read from DeviceConfig under "APP_INFO_URL".
            new YxRouter().createRouterService(getContext(), WebRouterApi.class).goWebView(DeviceConfig.getConfig("APP_INFO_URL"));
        } else if (i == R.id.setting_clear) {
            showClearCacheDialog();
        } else if (i == R.id.setting_logout) {
            showLogoutDialog();
        } else if (i == R.id.titleText) {
            // The old count is compared before it is increased. Taps 1 to 6 see 0 to 5 and do
            // nothing; the 7th sees 6, passes, and resets the count to 0. Debounced taps do not
            // count.
            if (titleClickCount++ > 5) {
                titleClickCount = 0;
                Intent intent = new Intent(_mActivity, TestModeActivity.class);
                _mActivity.startActivity(intent);
            }
        } else if (i == R.id.setting_check_update || i == R.id.setting_version) {
            // The checker is built with the application context, so it does not hold a reference
            // to this fragment's activity.
            if (updateChecker == null) {
                updateChecker = new UpdateManager(BaseApp.getAppContext());
            }
            updateChecker.checkUpdate(false);
        } else if (i == R.id.setting_request) {
            start(new UploadRequestFragment());
        } else if (i == R.id.tv_weibo_status) {
            if (Preferences.getSharePreferenceBoolean(getActivity(), "setting", "isBindWeibowangka", false)) {
                ToastUtils.showMessage(getActivity(), R.string.weibo_weika_open_toast);
            } else {
                ToastUtils.showMessage(getActivity(), R.string.weibo_weika_goopen);
                String url = "http://m.weibo.cn/c/unicomfree/set?backscheme=shortvideo%3a%2f%2fsquare.app%2fstart%3ftype%3d36";
                String weiboUrl = "sinaweibo://browser?url=" + url;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weiboUrl)));
                } catch (Exception e) {

                }
            }
        } else if (i == R.id.setting_mp_authentication) {
            new YxRouter().createRouterService(getContext(), WebRouterApi.class).goWebView("http://m.shortvideo.example/talent");
        } else if (i == R.id.setting_user_platform) {
            new YxRouter().createRouterService(getContext(), WebRouterApi.class).goWebView("http://wap.shortvideo.example/encourage/excitation");
        } else if (i == R.id.tv_reward) {
            new YxRouter().createRouterService(getContext(), RewardRouter.class).startRewardListActivity(true);
        } else if (i == R.id.setting_auto_play_4g) {
            // The stored preference, not the box, decides the new value: it is read, inverted,
            // saved, and then copied to the checkbox so the two match. The wifi branch below works
            // the same way.
            boolean isChecked = Preferences.getSettingAutoPlay4g("setting_auto_play_4g", true);
            Preferences.setSettingAutoPlay4g("setting_auto_play_4g", !isChecked);
            autoPlay4gCheck.setChecked(!isChecked);
        } else if (i == R.id.setting_auto_play_wifi) {
            boolean isChecked = Preferences.getSettingAutoPlayWifi("setting_auto_play_wifi", true);
            Preferences.setSettingAutoPlayWifi("setting_auto_play_wifi", !isChecked);
            autoPlayWifiCheck.setChecked(!isChecked);
        } else if (i == R.id.setting_protocol) {
           // The privacy agreement row only shows a toast.
           ToastUtils.showMessage(getContext(), "隐私协议");
        }

    }

    /**
     * Asks for confirmation. On OK it logs out through AccountManager, then calls
     * HomeRouter.newHomeClear, and only then dismisses the dialog. Cancel just dismisses it.
     */
    private void showLogoutDialog() {

        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity())
                .setTitle(getActivity().getString(R.string.hint))
                .setMessage(getActivity().getString(R.string.dialog_exit))
                .setNegativeButton(getActivity().getString(R.string.lable_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        })
                .setPositiveButton(getActivity().getString(R.string.action_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                AccountManager.getInstance().logout();
                                new YxRouter().createRouterService(_mActivity, HomeRouter.class).newHomeClear(0, true);
                                dialogInterface.dismiss();
                            }
                        });

        builder.create().show();
    }

    /**
     * Asks for confirmation, then deletes the activity's cache directory. The delete runs on the
     * RxJava io scheduler and the result is handled on the Android main thread.
     */
    private void showClearCacheDialog() {

        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity())
                .setTitle(getActivity().getString(R.string.hint))
                .setMessage(getActivity().getString(R.string.setting_clean_cache_image))
                .setNegativeButton(getActivity().getString(R.string.dialog_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        })
                .setPositiveButton(getActivity().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        rx.Observable.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                try {
                                    // An exception thrown during deletion is caught and returned
                                    // as false, so it reaches the success callback with false
                                    // rather than the error callback.
                                    FileUtils.deleteDir(_mActivity.getCacheDir());
                                    return true;
                                } catch (Exception e) {
                                }
                                return false;
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // On a false result the failure toast is shown, as in the error
                                // callback. The dialog is dismissed in every case.
                                if (aBoolean) {
                                    Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                                    dialogInterface.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "清除缓存失败", Toast.LENGTH_SHORT).show();
                                    dialogInterface.dismiss();
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(getActivity(), "清除缓存失败", Toast.LENGTH_SHORT).show();
                                dialogInterface.dismiss();
                            }
                        });
                    }
                });
        ConfirmDialog dialog = builder.create();
        // Tapping outside does not close the dialog, so it stays up until a button is pressed or,
        // after Yes, until the delete result dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Accepts an optional "+86" or "86" prefix, then "1" and exactly ten more digits, anchored at
     * both ends. "13812345678" and "+8613812345678" match; "23812345678" and "1381234567" do not.
     * The pattern is compiled on each call.
     */
    protected boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("^((\\+86)|(86))?[1]\\d{10}$");
        return p.matcher(phone).find();
    }

    /**
     * A false argument does nothing. With a live activity, true stores the flag and updates the
     * status text if the view already exists; if it is called before onViewCreated, only the
     * preference is written.
     */
    public void setWeiboWeikaBound(boolean isBound) {
        if (isBound && getActivity() != null && !getActivity().isFinishing()) {
            Preferences.putSharePreference(getActivity(), "setting", "isBindWeibowangka", true);
            if (weiboStatusText != null) {
                weiboStatusText.setText(R.string.weibo_weika_open);
            }
        }
    }

    /**
     * Reads the "isBind" extra from the activity's intent, which this fragment does not own.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }

        Intent intent = getActivity().getIntent();
        if (intent.getBooleanExtra("isBind", false)) {
            if (!getActivity().isFinishing()) {
                ToastUtils.showMessage(getActivity(), R.string.weibo_weika_open_toast);
                setWeiboWeikaBound(true);
                // Replacing the intent with an empty one uses up the extra, so the toast and
                // binding run once rather than on every resume. If the activity is finishing, the
                // extra is left unused.
                getActivity().setIntent(new Intent());
            }
        }
    }


}
