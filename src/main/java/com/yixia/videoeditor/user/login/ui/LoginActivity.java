/*
 * Runs the login screen: the user types a phone number, requests an SMS captcha and types it into
 * a code view, or signs in through QQ, WeChat or Weibo. The screen has two modes held in
 * currentMode. The default mode shows the editable number and the third-party buttons. The captcha
 * mode is entered only after a captcha request succeeds; it locks the number, shows the code view,
 * and shrinks the number field while moving it up. Every route reports back through loginCallback
 * or thirdPartyLoginCallback, which manage the two progress dialogs and on success either close
 * the screen or open the phone-binding page.
 */
package com.yixia.videoeditor.user.login.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.yixia.base.BaseApp;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.PhoneInfoInput;
import com.yixia.bean.user.bean.SendCaptchaNewInfo;
import com.yixia.bridge.router.RouterRoutes;
import com.yixia.mpuser.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.LoginCallback;
import com.yixia.videoeditor.user.login.core.LoginFlow;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.ThirdPartyLoginCallback;
import com.yixia.videoeditor.user.login.core.captcha.CaptchaSender;
import com.yixia.videoeditor.user.login.core.captcha.SmsCodeReceiver;
import com.yixia.videoeditor.user.login.core.phone.PhoneLoginHelper;
import com.yixia.videoeditor.user.login.core.qq.QqLoginHelper;
import com.yixia.videoeditor.user.login.core.weibo.WeiboLoginHelper;
import com.yixia.videoeditor.user.login.core.wechat.WeChatLoginHandler;
import com.yixia.widget.toast.ToastUtils;

public class LoginActivity extends BaseTitleBarActivity implements OnClickListener, VerifyCodeView.VerifyCodeListener {

    /**
     * Values for currentMode. switchMode changes views only for these two values, but it stores
     * whatever value it is given.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_CAPTCHA = 1;

    private ImageView backButton;
    private EditText phoneEdit;
    private VerifyCodeView verifyCodeView;
    private SendCaptchaTextView sendCaptchaView;

    private LinearLayout otherLoginLayout, agreeLayout;
    private TextView agreeTextView;
    /**
     * progressDialog covers the server login request and thirdPartyProgressDialog covers the
     * hand-off to an external login app. Both are built in onCreate and nulled in onDestroy, so
     * the show and dismiss helpers check for null.
     */
    private ProgressDialog progressDialog, thirdPartyProgressDialog;
    private ImageView clearButton;
    private RelativeLayout editContainer;
    private View dividerLine;
    private ImageView weiboLoginButton, wechatLoginButton, qqLoginButton, modifyNumIcon;

    /**
     * Shared LoginFlow instance that this activity registers itself with during onCreate.
     */
    private LoginFlow thirdPartyLoginHelper;
    private SmsCodeReceiver smsCodeReceiver;

    private LoginApi loginApi;
    protected RequestManager requestClient;
    private QqLoginHelper qqLogin;
    private WeChatLoginHandler wechatLogin;
    private WeiboLoginHelper weiboLogin;
    private PhoneLoginHelper phoneLoginHelper;
    private CaptchaSender captchaSender;

    /**
     * initView applies this starting value through switchMode, so the views match a mode before
     * any input.
     */
    private int currentMode = MODE_DEFAULT;

    /**
     * Built once in initAnimations; switchMode starts one of them on every call.
     */
    private AnimatorSet moveUpAnimator, moveDownAnimator;

    /**
     * Receives the outcome of CaptchaSender.send. On success the send button starts its countdown
     * and the screen switches to captcha mode.
     */
    private ResultCallback<String> captchaCallback = new ResultCallback() {

        @Override
        public void onComplete(Object o) throws Exception {
            onCaptchaSent((String) o);
        }

        @Override
        public void onFailed(Throwable throwable) {
            super.onFailed(throwable);
            // The button is re-enabled only when the failure is an ApiException with a non-empty
            // message, which is also shown; other failures leave the button untouched and show
            // nothing.
            if (throwable != null && throwable instanceof ApiException && StringUtils.isNotEmpty(((ApiException)throwable).getMsg())) {
                ToastUtils.showToast(((ApiException)throwable).getMsg());
                sendCaptchaView.setEnabled(true);
            }
        }

        public void onCaptchaSent(String value) throws Exception {
            sendCaptchaView.startCountDown();
            switchMode(MODE_CAPTCHA);
        }

    };

    /**
     * Used for phone login and for QQ and WeChat, which set its third-party flag before starting.
     * onStart swaps the third-party dialog for the loading dialog.
     */
    private ResultCallback<POUser> loginCallback = new LoginCallback() {
        @Override
        public void onComplete(Object o) throws Exception {
            onLoginSuccess((POUser) o);
        }

        @Override
        public void onStart() {
            dismissThirdPartyDialog();
            showLoadingDialog();
        }

        @Override
        public void onFailed(Throwable throwable) {
            // An ApiException with status -111 only closes the third-party dialog and shows its
            // message, leaving the loading dialog as it is. Any other failure closes the loading
            // dialog and shows the server message, or the fixed fallback text when there is no
            // ApiException message.
            if (throwable instanceof ApiException && ((ApiException) throwable).getStatus() == -111) {
                dismissThirdPartyDialog();
                ToastUtils.showLongToast(((ApiException) throwable).getMsg());
            } else {
                dismissLoadingDialog();
                if (throwable != null && throwable instanceof ApiException && StringUtils.isNotEmpty(((ApiException) throwable).getMsg())) {
                    ToastUtils.showLongToast(((ApiException) throwable).getMsg());

                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }
            }
        }

        @Override
        public void onLoginSuccess(POUser loginAndRegisterInfo) throws Exception {
            super.onLoginSuccess(loginAndRegisterInfo);
            dismissLoadingDialog();
            if (shouldNavigateHome()){
                exitWithAnimation();
            }else{
                if (!needsCompleteProfile()){//不需要完善资料
                    exitWithAnimation();
                }else {
                    if (LoginManager.getInstance().isPhoneBound(LoginActivity.this)) {
                        exitWithAnimation();
                    }else {
                        openBridgePage(true);
                    }
                }
            }
        }
    };

    /**
     * Subclass hook; returning true makes both success callbacks close the screen at once, without
     * the profile or phone-binding checks.
     */
    protected boolean shouldNavigateHome() {
        return false;
    }

    /**
     * 跳转到过渡页面
     * @param isNewMobile
     */
    private void openBridgePage(boolean isNewMobile) {
        // Starts the binding page with 0 as the first argument, and this screen closes right after
        // starting it.
        new YxRouter().createRouterService(LoginActivity.this, RouterRoutes.class).openBindPhoneFirstLogin(0, isNewMobile);
        exitWithAnimation();
    }



    /**
     * Re-checks the send-captcha button after every edit of the phone field.
     */
    class MyTextWaCher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginButton();
        }
    }

    /**
     * Enables the send button only for a valid number while no countdown is running. For a valid
     * number, refreshSendCaptchaButton then repeats the same check.
     */
    private void refreshLoginButton() {
        if (phoneEdit != null) {
            String phoneNumber = getPhoneNumber();
            sendCaptchaView.setEnabled(LoginManager.getInstance().isValidPhone(phoneNumber) && !sendCaptchaView.isCountingDown());

            if (LoginManager.getInstance().isValidPhone(phoneNumber)) {
                refreshSendCaptchaButton();
            }
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_login_title_bar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mpuser_activity_login;
    }

    /**
     * Used only for Weibo login. It mirrors loginCallback with two differences: a -111 failure
     * closes the third-party dialog without a toast, and success closes the third-party dialog
     * instead of the loading dialog.
     */
    private ResultCallback<POUser> thirdPartyLoginCallback = new ThirdPartyLoginCallback() {

        @Override
        public void onComplete(Object o) throws Exception {
            onLoginSuccess((POUser) o);
        }

        @Override
        public void onStart() {
            dismissThirdPartyDialog();
            showLoadingDialog();
        }

        @Override
        public void onFailed(Throwable throwable) {
            if (throwable instanceof ApiException && ((ApiException) throwable).getStatus() == -111) {
                dismissThirdPartyDialog();
            } else {
                dismissLoadingDialog();
                if (throwable != null && throwable instanceof ApiException && StringUtils.isNotEmpty(((ApiException) throwable).getMsg())) {
                    ToastUtils.showLongToast(((ApiException) throwable).getMsg());

                } else {
                    ToastUtils.showLongToast("登录发生异常");
                }

            }
        }

        @Override
        public void onLoginSuccess(POUser loginAndRegisterInfo) throws Exception {
            super.onLoginSuccess(loginAndRegisterInfo);
            dismissThirdPartyDialog();
            if (shouldNavigateHome()){
                exitWithAnimation();
            }else{
                if (!needsCompleteProfile()){//不需要完善资料
                    exitWithAnimation();
                }else {
                    if (LoginManager.getInstance().isPhoneBound(LoginActivity.this)) {
                        exitWithAnimation();
                    }else {
                        openBridgePage(true);
                    }
                }
            }
        }

    };

    /**
     * Every helper shares the one loginApi, so initApi must run first. Captcha results go to
     * captchaCallback. The WeChat handler's receiver is registered here and unregistered in
     * onDestroy.
     */
    protected void initLoginHelpers() {
        qqLogin = new QqLoginHelper(loginApi, this);
        wechatLogin = new WeChatLoginHandler(loginApi, this);
        weiboLogin = new WeiboLoginHelper(loginApi, this);
        phoneLoginHelper = new PhoneLoginHelper(loginApi, this);
        captchaSender = new CaptchaSender(loginApi, this, captchaCallback);
        registerReceiver(wechatLogin.getReceiver(), wechatLogin.getIntentFilter());
        smsCodeReceiver = new SmsCodeReceiver(this);
        smsCodeReceiver.setOnCodeReceivedListener(new SmsCodeReceiver.OnCodeReceivedListener() {
            @Override
            public void onCodeReceived(String code) {
            }
        });
    }

    /**
     * Builds the LoginApi from the shared request client. onDestroy calls cancelAll on the same
     * client.
     */
    protected void initApi() {
        requestClient = NetServiceFactory.getInstance();
        loginApi = requestClient.create(LoginApi.class);
    }

    protected void initLoginFlow() {
        thirdPartyLoginHelper = LoginFlow.getInstance(this);
        thirdPartyLoginHelper.register(this);
    }

    /**
     * Finds the views, caps the number at 11 characters and applies the starting mode. The text
     * watcher is attached afterwards, so only user edits refresh the send button.
     */
    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        agreeLayout = findViewById(R.id.ll_agree);
        agreeTextView = findViewById(R.id.tv_link);
        clearButton = findViewById(R.id.iv_clear_num);
        editContainer = findViewById(R.id.rl_edit);
        dividerLine = findViewById(R.id.view_line);
        findViewById(R.id.mpuilibs_header_divider).setVisibility(View.GONE);
        // Must come before switchMode, which sets the visibility of modifyNumIcon and would fail
        // on a null icon.
        addModifyIcon();
        verifyCodeView = findViewById(R.id.verify_code_view);
        verifyCodeView.setVisibility(View.GONE);
        sendCaptchaView = findViewById(R.id.send_captcha);
        //第三方登录
        qqLoginButton = findViewById(R.id.iv_qq_login);
        otherLoginLayout = findViewById(R.id.ll_other_login);
        weiboLoginButton = findViewById(R.id.ll_weibo_login);
        wechatLoginButton = findViewById(R.id.iv_wechat_login);

        //手机号登录
        phoneEdit = findViewById(R.id.phone_textview);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//最多输入11个字符

        // The animators must exist before switchMode, which starts moveDownAnimator in the default
        // mode. At startup the field therefore slides down from the raised 60dp position into
        // place.
        initAnimations();
        switchMode(currentMode);
        phoneEdit.addTextChangedListener(new MyTextWaCher());
        PlayerManager.getInstance().releaseAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A router bundle with killSelf set to true closes the screen when it is brought back with
        // a new intent. Other new intents are ignored, and getIntent keeps returning the first
        // intent.
        Bundle bundle = intent.getBundleExtra("RouterBundle");
        if (bundle != null) {
            boolean killSelf = bundle.getBoolean("killSelf", false);
            if (killSelf) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the client's requests before the dialogs and receivers are torn down.
        if (requestClient != null) {
            requestClient.cancelAll();
        }
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed here.
        try {
            if (wechatLogin != null) {
                unregisterReceiver(wechatLogin.getReceiver());
            }
        } catch (Exception e) {
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (thirdPartyProgressDialog != null) {
            thirdPartyProgressDialog.dismiss();
            thirdPartyProgressDialog = null;
        }
        if (smsCodeReceiver != null) {
            smsCodeReceiver.release();
        }
        super.onDestroy();
    }

    /**
     * Each listener is attached to a view field, so this needs the views that initView found. The
     * modify icon returns the screen to default mode. The send button builds a SendCaptchaNewInfo
     * from the trimmed number, and its outcome arrives in captchaCallback.
     */
    protected void setClickListeners() {
        backButton.setOnClickListener(this);
        agreeTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        verifyCodeView.setInputCompleteListener(this);
        modifyNumIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(MODE_DEFAULT);
            }
        });
        sendCaptchaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captchaSender != null) {
                    SendCaptchaNewInfo info = new SendCaptchaNewInfo();
                    info.setPhone(getPhoneNumber());
                    captchaSender.send(info);
                }
            }
        });
    }

    /**
     * initApi must run before initLoginHelpers, which hands loginApi to every helper; the dialogs
     * are built after them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginFlow();
        initApi();
        initLoginHelpers();
        setClickListeners();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        thirdPartyProgressDialog = new ProgressDialog(this);
        thirdPartyProgressDialog.setMessage("正在跳转第三方登录");
    }

    /**
     * Back turns the login-showing flag off and returns RESULT_CANCELED. Weibo starts with
     * thirdPartyLoginCallback and shows no dialog. WeChat and QQ show the third-party dialog and
     * mark loginCallback as third-party before starting. Both agreement ids open the same
     * agreement page in a web view.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            BaseApp.getInstance().setLoginShowing(false);
            setResult(RESULT_CANCELED);
            finish();

        } else if (i == R.id.ll_weibo_login) {
            if (weiboLogin != null) {
                weiboLogin.login(0, thirdPartyLoginCallback);
            }
        } else if (i == R.id.iv_wechat_login) {
            if (wechatLogin != null) {
                showThirdPartyDialog();
                ((LoginCallback) loginCallback).setThirdPartyLogin(true);
                wechatLogin.setCallback(loginCallback);
            }
        } else if (i == R.id.iv_qq_login) {
            if (qqLogin != null) {
                showThirdPartyDialog();
                ((LoginCallback) loginCallback).setThirdPartyLogin(true);
                qqLogin.login(loginCallback);
            }
        } else if (i == R.id.agree_text_button) {
            new YxRouter().createRouterService(this, WebRouterApi.class).goWebView(getString(R.string.login_text_register_agree_url));
        } else if (i == R.id.iv_clear_num) {
            phoneEdit.setText("");
        } else if (i == R.id.tv_link) {
            new YxRouter().createRouterService(this, WebRouterApi.class).goWebView(getString(R.string.login_text_register_agree_url));
        }
    }

    /**
     * The phone field pivots on its top-left corner, so scaling it to 0.6 keeps it anchored left
     * while it moves 60dp up, with both changes lasting 200 ms.
     */
    private void initAnimations() {
        phoneEdit.setPivotX(0);
        phoneEdit.setPivotY(0);
        moveUpAnimator = new AnimatorSet();

        ObjectAnimator phoneEditaper0 = ObjectAnimator.ofFloat(phoneEdit, "scaleY", 1f, 0.6f);
        ObjectAnimator phoneEditaper1 = ObjectAnimator.ofFloat(phoneEdit, "scaleX", 1f, 0.6f);
        ObjectAnimator phoneEditaper2 = new ObjectAnimator();
        phoneEditaper2 = ObjectAnimator.ofFloat(phoneEdit, "translationY", 0, ConvertToUtils.dp2Px(-60));
        moveUpAnimator.setDuration(200);
        moveUpAnimator.setInterpolator(new DecelerateInterpolator());
        moveUpAnimator.play(phoneEditaper2).with(phoneEditaper0).with(phoneEditaper1);
        moveUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the move up ends, the text is greyed and the modify icon is placed next to
                // the shrunken number.
                phoneEdit.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                moveModifyIcon();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveDownAnimator = new AnimatorSet();
        ObjectAnimator phoneEditaper10 = ObjectAnimator.ofFloat(phoneEdit, "scaleY", 0.6f, 1.0f);
        ObjectAnimator phoneEditaper11 = ObjectAnimator.ofFloat(phoneEdit, "scaleX", 0.6f, 1.0f);
        ObjectAnimator phoneEditaper12 = new ObjectAnimator();
        phoneEditaper12 = ObjectAnimator.ofFloat(phoneEdit, "translationY", ConvertToUtils.dp2Px(-60), 0);
        moveDownAnimator.setDuration(200);
        moveDownAnimator.setInterpolator(new DecelerateInterpolator());
        moveDownAnimator.play(phoneEditaper12).with(phoneEditaper10).with(phoneEditaper11);
        moveDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the move down ends, the dark text colour returns.
                phoneEdit.setTextColor(getResources().getColor(R.color.color_23232b));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Default mode opens the number for editing again, resets the send button and moves the field
     * down. Captcha mode locks the number, focuses the code view, shows the agreement line and
     * moves the field up. Each call starts its animation even when the mode has not changed.
     */
    private void switchMode(int mode) {
        if (mode == MODE_DEFAULT) {
            verifyCodeView.setVisibility(View.INVISIBLE);
            otherLoginLayout.setVisibility(View.VISIBLE);
            // Only moveModifyIcon shows the icon again, once the move up has ended.
            modifyNumIcon.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            agreeLayout.setVisibility(View.GONE);
            sendCaptchaView.reset();
            enablePhoneInput();
            moveDownAnimator.start();
        } else if (mode == MODE_CAPTCHA) {
            otherLoginLayout.setVisibility(View.INVISIBLE);
            verifyCodeView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.INVISIBLE);
            disablePhoneInput();
            verifyCodeView.focusInput();
            clearButton.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.VISIBLE);
            moveUpAnimator.start();
        }
        currentMode = mode;
    }

    private void refreshSendCaptchaButton() {
        sendCaptchaView.setEnabled(LoginManager.getInstance().isValidPhone(getPhoneNumber()) && !sendCaptchaView.isCountingDown());
    }

    /**
     * Closes the screen with the bottom-out exit animation and no enter animation.
     */
    protected void exitWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.mpuser_activity_bottom_out_login);
    }

    /**
     * Does not show the dialog when the activity is finishing, and swallows any exception from
     * show, because a callback can arrive while the window is going away.
     */
    protected void showLoadingDialog() {
        try {
            if (progressDialog != null && !isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    protected void dismissLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    protected void showThirdPartyDialog() {
        try {
            if (thirdPartyProgressDialog != null && !isFinishing()) {
                thirdPartyProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    protected void dismissThirdPartyDialog() {
        try {
            if (thirdPartyProgressDialog != null && thirdPartyProgressDialog.isShowing()) {
                thirdPartyProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("LoginActivity onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);

        // Request code 32973 goes to the Weibo SSO handler. 11101 and 10102 close the third-party
        // dialog and go to the Tencent SDK with the QQ helper's listener. 1000 and 1001 close the
        // screen only on RESULT_OK. Every other code is only logged.
        if (requestCode == 32973) {

            try {
                if (weiboLogin != null) {
                    weiboLogin.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {
            }
            return;
        } else if (requestCode == 11101 || requestCode == 10102) {
            dismissThirdPartyDialog();
            if (qqLogin != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin.getUiListener());
            }
            return;
        } else if (requestCode == 1000) {
            switch (resultCode) {
                case RESULT_OK:
                    exitWithAnimation();
                    break;
            }
            return;
        } else if (requestCode == 1001) {

            switch (resultCode) {
                case RESULT_OK:
                    exitWithAnimation();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Every finish in this class, including exitWithAnimation and back, reaches the base
        // finish through this private method.
        finishActivity();
    }

    private void finishActivity() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Trimmed, so spaces around the number neither fail the validity check nor reach the server.
     */
    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    public String getCaptchaCode() {
        return verifyCodeView.getEditContent().trim();
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    /**
     * Hides the keyboard from the window's focused view; nothing happens when no view has focus.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getWindow().getCurrentFocus();
            if (localView != null && imm != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Same exit as the back button, plus the bottom-out animation, then the base back handling
     * runs.
     */
    @Override
    public void onBackPressedSupport() {
        BaseApp.getInstance().setLoginShowing(false);
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.mpuser_activity_bottom_out_login);
        super.onBackPressedSupport();
    }

    // VerifyCodeView输入完成时调用
    @Override
    public void onInputComplete() {
        ((LoginCallback) loginCallback).setThirdPartyLogin(false);
        // Called by VerifyCodeView once the code is complete. The third-party flag was just
        // cleared, so a previous QQ or WeChat attempt does not mark this phone login. The trimmed
        // number and code then go to the phone helper with loginCallback.
        if (phoneLoginHelper != null) {
            PhoneInfoInput phoneInfoInput = new PhoneInfoInput();
            String phoneNumber = getPhoneNumber();

            phoneInfoInput.setCaptcha(getCaptchaCode());
            phoneInfoInput.setPhone(phoneNumber);
            phoneLoginHelper.login(phoneInfoInput, loginCallback);
        }
    }

    @Override
    public void onInputCleared() {

    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }


    /**
     * The left margin is the field's left margin plus 0.6 of 187dp plus 5dp, matching the 0.6
     * scale. The top margin is the field's top margin minus 60dp plus 5dp, matching the 60dp move
     * up. For example, if dp2Px(187) gives 561 and dp2Px(5) gives 15, the left offset is 336 + 15
     * = 351px.
     */
    private void moveModifyIcon() {
        RelativeLayout.LayoutParams phoneEditParams = (RelativeLayout.LayoutParams) phoneEdit.getLayoutParams();
        RelativeLayout.LayoutParams modifyParams = (RelativeLayout.LayoutParams) modifyNumIcon.getLayoutParams();
        modifyParams.leftMargin = phoneEditParams.leftMargin + (int) (0.6f * ConvertToUtils.dp2Px(187)) + ConvertToUtils.dp2Px(5);
        modifyParams.topMargin = phoneEditParams.topMargin - ConvertToUtils.dp2Px(60) + ConvertToUtils.dp2Px(5);
        modifyNumIcon.setLayoutParams(modifyParams);
        modifyNumIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Added to editContainer, a RelativeLayout, so moveModifyIcon can cast the icon's layout
     * params to RelativeLayout.LayoutParams.
     */
    private void addModifyIcon() {
        modifyNumIcon = new ImageView(this);
        modifyNumIcon.setImageResource(R.drawable.mpuser_modify_num);
        editContainer.addView(modifyNumIcon);
        modifyNumIcon.setVisibility(View.GONE);
    }

    /**
     * Without focus the number cannot be edited while a captcha is pending; enablePhoneInput makes
     * it focusable again.
     */
    public void disablePhoneInput() {
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);
        phoneEdit.setOnClickListener(null);
    }

    public void enablePhoneInput() {
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
    }
}
