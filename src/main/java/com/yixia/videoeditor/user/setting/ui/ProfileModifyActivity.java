/*
 * Edits the current user's nickname, description and gender. onCreate fills the form from
 * AccountManager's current user. save checks the input and sends it through UserApi.modifyInfo.
 * Only after the server succeeds does it change the local user, store it, notify the account
 * listeners and finish with RESULT_OK. Back always returns RESULT_CANCELED.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseActivity;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.widget.toast.ToastUtils;

/**
 * 编辑资料：昵称、简介、性别。保存成功后更新当前用户并返回 RESULT_OK。
 * "isRegisterProfile" 为 true 时是新用户完善资料，可以跳过
 */
public class ProfileModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickEdit;
    private EditText descEdit;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private ProgressDialog progressDialog;
    private RequestManager requestManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpuser_activity_profile_modify);
        // Only the title and the back text change between completing and editing a profile; the
        // save flow is the same.
        boolean registerProfile = getIntent().getBooleanExtra("isRegisterProfile", false);
        TextView title = findViewById(R.id.profile_title);
        TextView back = findViewById(R.id.profile_back);
        title.setText(registerProfile ? R.string.profile_complete_title : R.string.profile_modify_title);
        back.setText(registerProfile ? R.string.profile_skip : R.string.profile_cancel);
        nickEdit = findViewById(R.id.profile_nick);
        descEdit = findViewById(R.id.profile_desc);
        maleButton = findViewById(R.id.profile_gender_male);
        femaleButton = findViewById(R.id.profile_gender_female);
        back.setOnClickListener(this);
        findViewById(R.id.profile_save).setOnClickListener(this);

        POUser user = AccountManager.getInstance().getCurrentUser();
        // With no current user the form starts empty.
        if (user != null) {
            nickEdit.setText(user.getNick());
            descEdit.setText(user.getDesc());
            // 1 男，2 女
            maleButton.setChecked(user.getGender() == 1);
            // A gender other than 1 or 2 leaves both buttons unchecked.
            femaleButton.setChecked(user.getGender() == 2);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));
        requestManager = NetServiceFactory.getInstance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.profile_save) {
            save();
        }
    }

    private void save() {
        final POUser user = AccountManager.getInstance().getCurrentUser();
        // No signed-in user means nothing to save, so the page just closes.
        if (user == null) {
            finish();
            return;
        }
        final String nick = nickEdit.getText().toString().trim();
        final String desc = descEdit.getText().toString().trim();
        // Checked after trimming, so a nickname of only spaces is refused and no request is sent.
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showToast(getString(R.string.profile_nick_empty));
            return;
        }
        // With neither button checked, gender is sent as 0.
        final int gender = maleButton.isChecked() ? 1 : femaleButton.isChecked() ? 2 : 0;
        // Area and birthday are not on this form, so the user's stored values are sent unchanged.
        requestManager.create(UserApi.class).modifyInfo(nick, desc, gender, user.getArea(), user.getBirthday())
                .enqueue(new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                        // Skips showing the dialog while the activity is finishing.
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onComplete(String result) throws Exception {
                        // The local copy changes only after the server accepts the edit, so a
                        // failed save leaves the stored user as it was.
                        user.setNick(nick);
                        user.setDesc(desc);
                        user.setGender(gender);
                        AccountManager.getInstance().saveUser(user);
                        // Loops over a copy, so a listener that adds or removes listeners during
                        // the callback does not change the list being walked.
                        for (AccountManager.AccountListener listener : new java.util.ArrayList<AccountManager.AccountListener>(AccountManager.getInstance().userListeners)) {
                            listener.onUserUpdated(user);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // A non-empty server message is shown as is; any other failure shows the
                        // generic text.
                        if (e instanceof ApiException && !TextUtils.isEmpty(((ApiException) e).getMsg())) {
                            ToastUtils.showToast(((ApiException) e).getMsg());
                        } else {
                            ToastUtils.showToast(getString(R.string.profile_save_failed));
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Asks the request manager to cancel its requests, and closes the dialog, before the
        // activity is destroyed.
        requestManager.cancelAll();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
