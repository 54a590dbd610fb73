/*
 * onCreate reads targetId, then starts a single user-info request. Both its success and its
 * failure lead to showDialog, and a failed lookup is shown as black-list state 0. The dialog's
 * dismiss listener finishes the page. onDestroy cancels pending requests and removes that listener
 * before it dismisses the dialog, so teardown does not call finish a second time.
 */
package io.rong.imkit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseActivity;
import com.yixia.bean.user.POUser;
import com.yixia.router.call.RouterCall;
import com.yixia.videoeditor.chat.UserDetailDialog;
import com.yixia.videoeditor.user.mine.ui.UserApi;

/**
 * 会话里的用户详情：按对方是否已被拉黑打开用户详情对话框（个人主页、拉黑/解除、取消），对话框关闭时关闭本页。
 * 参数 "targetId"：对方的suid。
 */
public class ChatUserDetailActivity extends BaseActivity {

    private RequestManager netClient;
    private UserDetailDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(RouterCall.ROUTER_BUNDLE);
        // When the router bundle exists, only the bundle is read. A bundle without targetId
        // therefore reaches the empty check below and finishes the page.
        String targetId = bundle != null ? bundle.getString("targetId") : getIntent().getStringExtra("targetId");
        if (TextUtils.isEmpty(targetId)) {
            finish();
            return;
        }
        netClient = NetServiceFactory.getInstance();
        final String suid = targetId;
        netClient.create(UserApi.class).getUserInfo(suid).enqueue(new ResultCallback<POUser>() {
            @Override
            public void onComplete(POUser user) throws Exception {
                // A null user is treated like a failed lookup and shown with state 0.
                showDialog(suid, user != null ? user.getBlacked() : 0);
            }

            @Override
            public void onFailed(Throwable e) {
                showDialog(suid, 0);
            }
        });
    }

    private void showDialog(String suid, int blackState) {
        // The request can answer after the page has started finishing. Without this check, the
        // dialog would be shown on a dying activity.
        if (isFinishing()) {
            return;
        }
        dialog = new UserDetailDialog(this, suid, blackState);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (netClient != null) {
            netClient.cancelAll();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
