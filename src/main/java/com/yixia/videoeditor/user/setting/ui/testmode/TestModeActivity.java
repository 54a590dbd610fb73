package com.yixia.videoeditor.user.setting.ui.testmode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.yixia.base.net.core.NetConfig;
import com.yixia.base.ui.BaseActivity;
import com.yixia.mpuser.R;
import com.yixia.widget.toast.ToastUtils;

/**
 * 测试模式（设置页标题连点 7 次打开）：接口地址、统计走测试接口、统计不加密
 */
public class TestModeActivity extends BaseActivity {

    private EditText baseUrlEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpuser_activity_test_mode);
        baseUrlEdit = findViewById(R.id.testmode_base_url);
        // Starts with the URL already in use, so saving without edits writes the same value back.
        baseUrlEdit.setText(NetConfig.getBaseUrl());
        CheckBox testModeCheck = findViewById(R.id.testmode_test_api);
        CheckBox encryptCheck = findViewById(R.id.testmode_no_encrypt);
        // The boxes are checked before their listeners are attached, so filling them in does not
        // write to NetConfig.
        testModeCheck.setChecked(NetConfig.isTestMode());
        // When checked, this box means encryption is disabled.
        encryptCheck.setChecked(NetConfig.isEncryptDisabled());
        testModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applied at once, with no save needed, unlike the URL field.
                NetConfig.setTestMode(isChecked);
            }
        });
        encryptCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NetConfig.setEncryptDisabled(isChecked);
            }
        });
        findViewById(R.id.testmode_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = baseUrlEdit.getText().toString().trim();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    NetConfig.setBaseUrl(url);
                    ToastUtils.showToast(getString(R.string.testmode_saved));
                } else {
                    ToastUtils.showToast(getString(R.string.testmode_bad_url));
                }
            }
        });
        findViewById(R.id.testmode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving discards a URL that was not saved, but checkbox changes are already
                // applied.
                finish();
            }
        });
    }
}
