/*
 * Binds a phone number to the current account in one of two modes read from the router bundle.
 * Plain binding goes from step 0 (enter phone) to step 1 (enter captcha), then binds. Change
 * binding starts at step 2 (old phone) and verifies its captcha; verifyCallback then flips
 * bindMode to 0 and moves to step 3 (new phone), which finishes through the plain path. The send
 * button asks BindPhonePresenter for a captcha, and its callback starts the countdown and enters
 * step 1. Filling the code view either verifies it or submits it to PhoneBinder. The bindMode and
 * currentMode fields are shared between the listeners and these callbacks.
 */
package com.yixia.videoeditor.user.login.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.bean.BindPhoneInputInfo;
import com.yixia.bean.user.bean.SendCaptchaInfo;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.login.api.LoginApi;
import com.yixia.videoeditor.user.login.core.captcha.BindPhonePresenter;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.bind.PhoneBinder;
import com.yixia.videoeditor.user.setting.ui.ProfileModifyActivity;
import com.yixia.ui.SingleClickListener;

/**
 * 手机号绑定页面
 *
 * <p/>
 * 该Activity支持两种绑定方式：1.首次检验环节用户未绑定手机; 2. 更改手机号码
 * Mode: 首次登录流程的绑定一步到位；更改绑定手机号绑定需要走2步验证流程
 * <p/>
 */
public class BindPhoneActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView bindButton;
    private TextView skipButton;
    private ImageView backButton;

    private RelativeLayout editLayout;
    private EditText phoneInput;
    private ImageView clearButton;
    private VerifyCodeView verifyCodeView;

    private View dividerLine;

    //发送验证码
    private SendCaptchaTextView sendCaptchaView;

    private ImageView modifyNumIcon;
    private AnimatorSet shrinkAnimator;
    private AnimatorSet expandAnimator;

    private TextView tipsText;//绑定提示
    private TextView titleText;//标题

    //绑定模式: 0 绑定, 1 更换绑定
    private int bindMode = 0;
    //当前步骤: 0 输入手机号, 1 输入验证码, 2 输入旧手机号, 3 输入新手机号
    private int currentMode = 0;
    private boolean firstLogin;

    private RequestManager requestManager;
    private LoginApi userService;
    //绑定手机号
    private PhoneBinder phoneBinder;
    private BindPhonePresenter bindPhonePresenter;

    private Call<String> captchaRequest;

    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.mpuser_activity_bindphone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Releases every player held by PlayerManager before this screen builds its state.
        PlayerManager.getInstance().releaseAll();
        // The order matters: presenters need userService, applyInitialState needs the mode from
        // the bundle, and the listeners are attached last. All of them rely on the views found in
        // initView already existing.
        initServices();
        initPresenters();
        readBindMode();
        applyInitialState();
        bindListeners();
    }

    private void initServices() {
        requestManager = NetServiceFactory.getInstance();
        userService = requestManager.create(LoginApi.class);
    }

    private void initPresenters() {
        // The callback fields are initialised with the instance, so they are non-null when handed
        // over here.
        bindPhonePresenter = new BindPhonePresenter(userService, this, sendCaptchaCallback);
        phoneBinder = new PhoneBinder(userService, this, bindPhoneCallback);
    }

    private void readBindMode() {
        // Without a bundle the screen keeps bindMode 0 and firstLogin false, that is plain binding
        // with no skip button.
        Bundle bundle = getIntent().getBundleExtra("RouterBundle");
        if (bundle != null) {
            bindMode = bundle.getInt("bindMode", 0);
            firstLogin = bundle.getBoolean("firstLogin", false);
        }
    }

    private void applyInitialState() {
        // applyBindMode must come first because it chooses the starting step (0 or 2) in
        // currentMode, which setMode then applies. With a bindMode other than 0 or 1, currentMode
        // stays 0.
        applyBindMode(bindMode);
        setMode(currentMode);
        // Skipping is only offered on the first-login path, and it simply leaves the screen like
        // back.
        if (this.firstLogin) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        bindButton = (TextView) findViewById(R.id.tv_binding);
        skipButton = (TextView) findViewById(R.id.tv_skip);
        backButton = (ImageView) findViewById(R.id.iv_back);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        clearButton = (ImageView) findViewById(R.id.iv_clear_num);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
        sendCaptchaView = (SendCaptchaTextView) findViewById(R.id.send_captcha);
        tipsText = (TextView) findViewById(R.id.tv_bindphone_tips);
        dividerLine = findViewById(R.id.view_line);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The modify icon is added to editLayout, so it must run after editLayout is found.
        addModifyIcon();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));

        // The animators target phoneInput, so they are built only after it has been looked up.
        initAnimators();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.this.onBackPressedSupport();
            }
        });

        sendCaptchaView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {

                // The two modes request a captcha with different types: type 1 while change
                // binding, and type 2 with an empty reqid otherwise. Both use the number currently
                // typed.
                if (bindMode == 1) {
                    SendCaptchaInfo sendInfo = new SendCaptchaInfo();
                    sendInfo.setPhone(getPhone2());
                    sendInfo.setType(1);
                    bindPhonePresenter.sendCaptcha(sendInfo);
                } else {

                    if (bindPhonePresenter != null) {
                        SendCaptchaInfo info = new SendCaptchaInfo();
                        info.setReqid("");
                        info.setPhone(getPhone2());
                        info.setType(2);
                        bindPhonePresenter.sendCaptcha(info);
                    }
                }
            }
        });

        modifyNumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In change mode the icon goes back to the old-phone step. Otherwise the hint
                // shows which step is active: the step 0 hint returns to step 0, and any other
                // hint (for example "输入新的手机号" after verification) returns to step 3.
                if (bindMode == 1) {
                    setMode(2);
                } else {
                    if ("输入手机号".equals(phoneInput.getHint().toString())) {
                        setMode(0);
                    } else {
                        setMode(3);
                    }
                }
            }
        });

        //输入验证码
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.VerifyCodeListener() {

            @Override
            public void onInputComplete() {

                // Change mode before verification: the captcha is checked against the old number.
                // Any earlier check is cancelled so only the latest response drives
                // verifyCallback.
                if (bindMode == 1) {

                    if (captchaRequest != null) {
                        captchaRequest.cancel();
                    }
                    captchaRequest = userService.verifyCaptcha(getPhone2(), getCaptcha());
                    captchaRequest.enqueue(verifyCallback);
                } else {

                    if (phoneBinder != null) {
                        // Plain binding (or change binding after verification) submits phone and
                        // captcha together. bindPhoneCallback then shows progress and handles the
                        // result.
                        BindPhoneInputInfo info = new BindPhoneInputInfo();

                        info.setPhone(getPhone2());
                        info.setCaptcha(getCaptcha());

                        phoneBinder.bind(info);
                    }
                }
            }

            @Override
            public void onInputCleared() {

            }
        });

        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    //手机号文本输入框内容监听
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //每次输入改变都会重新给发送文本框状态赋值
        @Override
        public void afterTextChanged(Editable s) {

            // The button is enabled only while the number passes isValidPhone and no countdown is
            // running. Because this reruns on every edit, typing cannot re-enable it during a
            // countdown.
            if (phoneInput != null) { //仅手机号可用，且发送按钮当前不在倒计时状态，则激活
                String phone = getPhone2();
                sendCaptchaView.setEnabled(LoginManager.getInstance().isValidPhone(phone) && !sendCaptchaView.isCountingDown());
            }
        }
    };


    @Override
    protected int getTitleBarId() {
        return R.layout.mpuser_activity_bindphone_title_bar;
    }

    @Override
    protected boolean enableTitleScroll() {
        return false;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_clear_num) {
            // Clearing the text fires the watcher, which recomputes the send button's enabled
            // state for the empty input.
            phoneInput.setText("");
        } else if (viewId == R.id.iv_back) {
            onBackPressedSupport();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The soft keyboard is hidden before leaving, so it does not remain over the previous
        // screen.
        DeviceUtils.hideSoftInput(this);
        super.onBackPressedSupport();
    }

    private void setMode(int mode) {

        // Steps 0, 2 and 3 share one layout that differs only in the hint. Each clears the number,
        // resets the send button and expands the input. Step 1 instead freezes the number, shows
        // the code view and shrinks the input.
        if (mode == 0) { //仅绑定手机
            phoneInput.setHint("输入手机号");
            phoneInput.setText("");
            enablePhoneInput();
            verifyCodeView.setVisibility(View.INVISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            modifyNumIcon.setVisibility(View.GONE);
            sendCaptchaView.reset();

            // The animators have fixed start values, so the input is animated up from 60% scale
            // and -60 dp even if it was already full size, as on first display.
            expandAnimator.start();

        } else if (mode == 1) { //收验证码
            verifyCodeView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.INVISIBLE);
            disablePhoneInput();
            // Clearing and focusing the code view means a fresh captcha starts from an empty box
            // each time this step is entered.
            verifyCodeView.clearInput();
            verifyCodeView.focusInput();
            clearButton.setVisibility(View.GONE);
            // When the shrink ends, the number turns grey and the modify icon is placed beside the
            // shrunken input.
            shrinkAnimator.start();
        } else if (mode == 2) { //更换绑定旧手机
            phoneInput.setHint("输入旧的手机号");
            phoneInput.setText("");
            enablePhoneInput();
            verifyCodeView.setVisibility(View.INVISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            modifyNumIcon.setVisibility(View.GONE);
            sendCaptchaView.reset();

            expandAnimator.start();
        } else if (mode == 3) { //输入修改的手机号
            phoneInput.setHint("输入新的手机号");
            phoneInput.setText("");
            enablePhoneInput();
            verifyCodeView.setVisibility(View.INVISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            modifyNumIcon.setVisibility(View.GONE);
            sendCaptchaView.reset();

            expandAnimator.start();
        }

        // Any mode outside 0 to 3 changes no views but is still stored here.
        currentMode = mode;
    }

    //此方法必须在setMode前使用
    private void applyBindMode(int mode) {
        // Only mode 0 and mode 1 set the button text, tips and starting step. bindMode is stored
        // whatever value is passed.
        titleText.setText("手机号绑定");

        if (mode == 0) { //仅绑定
            bindButton.setText("绑定");
            tipsText.setVisibility(View.VISIBLE);
            currentMode = 0;
        } else if (mode == 1) { //更换绑定
            bindButton.setText("更换绑定");
            tipsText.setVisibility(View.GONE);
            // Change binding begins by asking for the old number, so it starts at step 2.
            currentMode = 2;
        }
        bindMode = mode;
    }

    private void initAnimators() {
        // The pivot at the top-left corner makes scaling shrink the input toward that corner,
        // which positionModifyIcon relies on for its margins.
        phoneInput.setPivotX(0);
        phoneInput.setPivotY(0);

        //缩小phoneInput的属性动画
        shrinkAnimator = new AnimatorSet();
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(phoneInput, "scaleY", 1f, 0.6f);
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(phoneInput, "scaleX", 1f, 0.6f);
        ObjectAnimator moveY = new ObjectAnimator();
        // The input moves 60 dp up together with scaling to 0.6; all three run over 200 ms with
        // deceleration.
        moveY = ObjectAnimator.ofFloat(phoneInput, "translationY", 0, ConvertToUtils.dp2Px(-60));
        shrinkAnimator.setDuration(200);
        shrinkAnimator.setInterpolator(new DecelerateInterpolator());
        shrinkAnimator.play(moveY).with(scale1).with(scale2);
        shrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                phoneInput.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                positionModifyIcon();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        //放大phoneInput的属性动画
        expandAnimator = new AnimatorSet();
        ObjectAnimator scaleBack1 = ObjectAnimator.ofFloat(phoneInput, "scaleY", 0.6f, 1f);
        ObjectAnimator scaleBack2 = ObjectAnimator.ofFloat(phoneInput, "scaleX", 0.6f, 1f);
        ObjectAnimator moveBackY = new ObjectAnimator();
        // This reverses the shrink exactly: from -60 dp and 0.6 scale back to 0 and 1.
        moveBackY = ObjectAnimator.ofFloat(phoneInput, "translationY", ConvertToUtils.dp2Px(-60), 0);
        expandAnimator.setDuration(200);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.play(moveBackY).with(scaleBack1).with(scaleBack2);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Expanding restores the darker text colour that the shrink replaced with grey.
                phoneInput.setTextColor(getResources().getColor(R.color.color_23232b));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //根据phoneInput的位置放置修改手机号图标
    private void positionModifyIcon() {
        RelativeLayout.LayoutParams phoneLayoutParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) modifyNumIcon.getLayoutParams();
        // The icon sits 5 dp right of the shrunken input: left margin plus 187 dp times the 0.6
        // scale, plus 5 dp. Its top is raised by the 60 dp translation and then lowered 5 dp. With
        // a left margin of 20 dp that is about 20 + 112 + 5 = 137 dp.
        iconLayoutParams.leftMargin = phoneLayoutParams.leftMargin + (int) (ConvertToUtils.dp2Px(187) * 0.6f)
                + ConvertToUtils.dp2Px(5);
        iconLayoutParams.topMargin = phoneLayoutParams.topMargin
                - ConvertToUtils.dp2Px(60) + ConvertToUtils.dp2Px(5);
        modifyNumIcon.setLayoutParams(iconLayoutParams);
        modifyNumIcon.setVisibility(View.VISIBLE);
    }

    private void addModifyIcon() {
        // The icon is created in code and stays hidden until the first shrink finishes and
        // positions it.
        modifyNumIcon = new ImageView(this);
        modifyNumIcon.setImageResource(R.drawable.mpuser_modify_num);
        editLayout.addView(modifyNumIcon);
        modifyNumIcon.setVisibility(View.GONE);
    }

    /**
     * 发送验证码结果 响应回调
     */
    private ResultCallback<String> sendCaptchaCallback = new ResultCallback() {
        @Override
        public void onComplete(Object o) throws Exception {
            handleResult((String) o);
        }

        public void handleResult(String ret) throws Exception {

            // The countdown starts before switching to step 1, so the watcher keeps the button
            // disabled while the code is entered.
            sendCaptchaView.startCountDown();
            setMode(1);
        }

        @Override
        public void onFailed(Throwable throwable) {
            super.onFailed(throwable);

            // A toast and re-enabling happen only for an ApiException with a non-empty message.
            // Other failures leave the button as it was.
            if (throwable != null  && throwable instanceof ApiException) {
                if (StringUtils.isNotEmpty(((ApiException) throwable).getMsg())) {
                    Toast.makeText(BindPhoneActivity.this, ((ApiException) throwable).getMsg(), Toast.LENGTH_LONG).show();
                    sendCaptchaView.setEnabled(true);
                }
            }
        }
    };

    /**
     * 绑定手机结果
     */
    private ResultCallback<String> bindPhoneCallback = new ResultCallback() {
        @Override
        public void onComplete(Object o) throws Exception {
            handleResult((String) o);
        }

        public void handleResult(String result) throws Exception {
            hideProgress();
            // 更新本地用户信息
            POUser user = AccountManager.getInstance().getCurrentUser();
            if (phoneBinder != null) {
                user.setPhone(phoneBinder.getInputInfo().getPhone());
            }
            AccountManager.getInstance().setCurrentUser(user);
            AccountManager.getInstance().saveUser(user);
            notifyUserChanged(5, user);
            if (bindMode == 0) {
                // On first login the flow continues to profile setup, flagged as a registration
                // from a third party, instead of just closing.
                if (firstLogin) {
                    DeviceUtils.hideSoftInput(BindPhoneActivity.this);
                    Intent intent = new Intent(BindPhoneActivity.this, ProfileModifyActivity.class);
                    intent.putExtra("isRegisterProfile", true);
                    intent.putExtra("isThridParty", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else if (bindMode == 1) {
                Intent intent = new Intent();
                intent.putExtra("smsCaptcha", getCaptcha());
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Progress is shown when the bind request starts and hidden in both the success and
            // the failure paths.
            showProgress();
        }

        @Override
        public void onFailed(Throwable throwable) {
            // The dialog is dismissed before any message, and an error without a message closes it
            // silently.
            hideProgress();

            if (throwable != null && throwable instanceof ApiException) {
                if (StringUtils.isNotEmpty(((ApiException) throwable).getMsg())) {
                    Toast.makeText(BindPhoneActivity.this, ((ApiException) throwable).getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * 两步模式，验证验证码 成功后执行的回调
     */
    private ResultCallback<String> verifyCallback = new ResultCallback() {
        @Override
        public void onComplete(Object o) throws Exception {
            handleResult((String) o);
        }

        public void handleResult(String ret) throws Exception {
            // Setting bindMode to 0 makes the next captcha request use type 2 and the next
            // completed code go to phoneBinder.bind, so the new number follows the plain binding
            // path.
            bindMode = 0;
            setMode(3);
        }
    };

    //显示进度条
    protected void showProgress() {
        // The dialog is not shown once the activity is finishing.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    //隐藏进度条
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //通知观察者
    public void notifyUserChanged(int type, POUser user) {
        // The type argument is not used. Every registered listener receives the updated user in
        // list order.
        if (AccountManager.getInstance().userListeners != null && AccountManager.getInstance().userListeners.size() > 0) {
            for (int i = 0; i < AccountManager.getInstance().userListeners.size(); i++) {
                AccountManager.getInstance().userListeners.get(i).onUserUpdated(user);
            }
        }
    }


    //获取校验码
    public String getCaptcha() {
        // Both getters trim whitespace, so the values sent to the server never have leading or
        // trailing spaces.
        return verifyCodeView.getEditContent().trim();
    }

    //获取手机号
    public String getPhone2() {
        return phoneInput.getText().toString().trim();
    }

    //界面销毁时释放请求资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            // Cancels the requests held by the request manager when the screen is destroyed.
            requestManager.cancelAll();
        }
    }

    //禁用输入框
    public void disablePhoneInput() {
        // Removing focusability in touch mode as well stops taps from editing the number while the
        // code is being entered.
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
        phoneInput.setOnClickListener(null);
    }

    //启用输入框
    public void enablePhoneInput() {
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
    }
}
