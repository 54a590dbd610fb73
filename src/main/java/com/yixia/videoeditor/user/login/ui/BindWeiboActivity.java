/*
 * Runs a third-party login through the shared LoginFlow and reports the outcome as this activity's
 * result. onCreate registers the activity as the flow's LoginCallbackView, then starts login type
 * 0 when opened from a share login and type 1 otherwise. The flow's callbacks show or hide the
 * progress dialog and close the screen: RESULT_OK on success or a user change, RESULT_CANCELED on
 * failure. onActivityResult hands SSO authorization results to ShareAuthManager's handler.
 */
package com.yixia.videoeditor.user.login.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.Logger;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.login.core.LoginCallbackView;
import com.yixia.videoeditor.user.login.core.ShareAuthManager;
import com.yixia.videoeditor.user.login.core.LoginFlow;
import com.yixia.widget.toast.ToastUtils;

/**
 * 微博登录
 */
public class BindWeiboActivity extends BaseActivity implements LoginCallbackView {

    public boolean fromShareLogin;
    private ProgressDialog progressDialog;
    private LoginFlow loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        // A missing extra counts as false, so the login type defaults to 1.
        fromShareLogin = getIntent().getBooleanExtra("isFromShareLogin", false);

        loginHelper = LoginFlow.getInstance(this);
        // The view must be set before login starts so that the flow's callbacks reach this
        // activity.
        loginHelper.setLoginView(this);
        if (fromShareLogin) {//分享登录
            loginHelper.login(this, 0);
        } else { //第三方登录
            loginHelper.login(this, 1);
        }
    }

    /**
     * 登录成功
     *
     * @param user
     */
    @Override
    public void onLoginSuccess(POUser user) {
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(int operateCode) {
        hideProgress();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onLoginStart() {
        showProgress();
    }

    @Override
    public void onLoginCancel() {
        Logger.e("BindWeiboActivity", "cancelLoginProgress");
        // A cancel only hides the progress; the activity stays open.
        hideProgress();
    }

    @Override
    public void onLoginMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoginError(int resId) {
        // An error shows its message and finishes without calling setResult.
        hideProgress();
        ToastUtils.showToast(resId);
        finish();
    }

    /**
     * 通知观察者
     */
    @Override
    public void onUserChanged(int type, POUser user) {
        if (AccountManager.getInstance().userListeners != null && AccountManager.getInstance().userListeners.size() > 0) {
            for (int i = 0; i < AccountManager.getInstance().userListeners.size(); i++) {
                AccountManager.getInstance().userListeners.get(i).onUserUpdated(user);
            }
        }
        // After listeners are told about the changed user, the screen closes with RESULT_OK, just
        // like a login success.
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    //显示进度框
    protected void showProgress() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    //隐藏进度框
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调授权
        if (ShareAuthManager.getInstance(this).ssoHandler != null) {
            // The dialog becomes cancelable while the authorization result is processed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
            }
            // Without an SSO handler the result is ignored and the login flow receives no
            // authorization callback.
            ShareAuthManager.getInstance(this).ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
