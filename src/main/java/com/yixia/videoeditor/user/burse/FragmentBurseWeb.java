/*
 * Hosts the wallet web page and answers its JavaScript bridge calls for binding a WeChat account
 * and applying for a cash withdrawal. Binding goes out as a WeChat auth request, and the result
 * comes back as a broadcast. The code from that broadcast goes to the bind endpoint, and the
 * outcome is pushed to the page as JSON through chooseWxPaymentCallbackV2. A withdrawal sends the
 * page's data to transferApply after cancelling any earlier call, then reports success to the page
 * and reloads it, or shows a toast on failure. The receiver is registered in onViewCreated and
 * unregistered in onDestroy, where all requests are also cancelled.
 */
package com.yixia.videoeditor.user.burse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.share.ShareConfig;
import com.yixia.videoeditor.user.burse.api.AccountApi;
import com.yixia.videoeditor.user.burse.bean.BindWxRes;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.login.core.WeiXinloginReceiver;
import com.yixia.web.BaseWebFragment;
import com.yixia.web.bean.WebH5Res;
import com.yixia.widget.toast.ToastUtils;

import java.util.Date;

/**
 * 我的钱包页
 */
public class FragmentBurseWeb extends BaseWebFragment {

    /**
     * Created in onViewCreated; both WeChat bridge handlers check it for null before using it.
     */
    private IWXAPI wxApi;
    /**
     * SMS captcha read from an activity result with request code 102.
     */
    private String smsCaptcha;
    private String bindCode;
    /**
     * The withdrawal call in flight; requestWithdraw cancels it before starting another, so at
     * most one is pending.
     */
    private Call<String> currentCall;
    public RequestManager netClient;
    private AccountApi burseApi;
    private LoginChecker payHelper;

    /**
     * The request manager and the login checker are taken at construction, before any view exists.
     */
    public FragmentBurseWeb() {
        super();
        netClient = NetServiceFactory.getInstance();
        payHelper = LoginManager.getInstance();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created first, so it is set before the receiver is registered below.
        burseApi = netClient.create(AccountApi.class);
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws.
        getActivity().registerReceiver(weixinReceiver, weixinReceiver.getIntentFilter());
        wxApi = WXAPIFactory.createWXAPI(getActivity(), ShareConfig.WEIXIN_APP_ID);
    }

    @Override
    public void onDestroy() {
        // Cancels the manager's requests before the receiver is removed.
        netClient.cancelAll();
        getActivity().unregisterReceiver(weixinReceiver);
        super.onDestroy();
    }

    @Override
    public void registerHandlers() {
        super.registerHandlers();
        bridgeWebView.registerHandler("loadMineBurseInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });
        // Checks in order that the WeChat API exists and that the app is installed, with a toast
        // for each failure, before sending the auth request.
        bridgeWebView.registerHandler("chooseWxPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (wxApi == null) {
                    ToastUtils.showLongToast("微信申请提现发生异常，请稍后重试");
                } else if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showLongToast("未安装微信");
                } else {
                    requestWxAuth();
                }
            }
        });
        bridgeWebView.registerHandler("applyWithDrawCashByWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // Stored so that a later activity result can resend the withdrawal with the same
                // page data.
                pendingData = data;
                if (wxApi == null) {
                    Toast.makeText(getContext(), "微信申请提现发生异常，请稍后重试", Toast.LENGTH_LONG).show();
                } else {
                    // The withdrawal is sent only when checkLogin returns true.
                    if (payHelper.checkLogin(getActivity())) {
                        requestWithdraw(pendingData, smsCaptcha, bindCode, "11");
                    }
                }
            }
        });
    }

    /**
     * The last data from applyWithDrawCashByWx; it is null until the page calls that handler.
     */
    private String pendingData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with request code 102 and a non-null intent retries the withdrawal,
        // using the stored page data and the returned captcha.
        if (resultCode == Activity.RESULT_OK) {
            if (102 == requestCode && data != null) {
                smsCaptcha = data.getStringExtra("smsCaptcha");
                requestWithdraw(pendingData, smsCaptcha, bindCode, "11");
            }
        }
    }

    /**
     * Asks WeChat for user-info authorization; state is a fixed prefix followed by the current
     * time in milliseconds. The reply arrives through weixinReceiver.
     */
    public void requestWxAuth() {
        SendAuth.Req sendReq = new SendAuth.Req();
        sendReq.scope = "snsapi_userinfo";
        sendReq.state = "demoapp" + new Date().getTime();
        wxApi.sendReq(sendReq);
    }

    /**
     * Status -1 reports a bind failure to the page with status 0, and status 1 sends the returned
     * code to bindWxAccount. Any other status, including a missing extra read as 0, is ignored.
     */
    private WeiXinloginReceiver weixinReceiver = new WeiXinloginReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yixia.videoeditor.broadcast.activity.login.weixin".equals(action)) {
                String code;
                switch (intent.getIntExtra("status", 0)) {
                    case -1:
                        BindWxRes res = new BindWxRes();
                        res.setStatus(0);
                        res.setMsg("微信绑定失败");
                        String json = new Gson().toJson(res);
                        bridgeWebView.callHandler("chooseWxPaymentCallbackV2", json, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                        break;
                    case 1:
                        code = intent.getStringExtra("code");
                        // If the view has not been created, burseApi is null and the code is
                        // dropped without a callback to the page.
                        if (burseApi != null) {
                            burseApi.bindWxAccount(code).enqueue(new ResultCallback<String>() {
                                @Override
                                public void onComplete(String response) throws Exception {
                                    // Success sends status 200 with the raw response as the
                                    // result.
                                    BindWxRes res = new BindWxRes();
                                    res.setStatus(200);
                                    Gson gson = new Gson();
                                    res.setResult(response);
                                    String json = gson.toJson(res);
                                    bridgeWebView.callHandler("chooseWxPaymentCallbackV2", json, new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(Throwable ex) {
                                    BindWxRes res = new BindWxRes();
                                    Gson gson = new Gson();
                                    // Server errors pass their own status and message to the page;
                                    // any other failure reports status 0 with the generic
                                    // bind-failure message.
                                    if (ex instanceof ApiException) {
                                        res.setStatus(((ApiException) ex).getStatus());
                                        res.setMsg(((ApiException) ex).getMsg());
                                        String json = gson.toJson(res);
                                        bridgeWebView.callHandler("chooseWxPaymentCallbackV2", json, new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                            }
                                        });
                                    } else {
                                        res.setStatus(0);
                                        res.setMsg("微信绑定失败");
                                        String json = gson.toJson(res);
                                        bridgeWebView.callHandler("chooseWxPaymentCallbackV2", json, new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Cancels the previous call and then posts the withdrawal. Success sends status 0 with the
     * response as data to applyWithDrawCashByWxCallBack and reloads the page; failure shows a
     * toast chosen by the error type.
     */
    public void requestWithdraw(String pendingData, String msmCaptcha, String bindId, String type) {
        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = burseApi.transferApply(pendingData, type);
        currentCall.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String response) throws Exception {
                WebH5Res info = new WebH5Res();
                info.setStatus(0);
                info.setData(response);
                bridgeWebView.callHandler("applyWithDrawCashByWxCallBack", gson.toJson(info), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                // Reloads the page after it has been notified.
                FragmentBurseWeb.this.reload();
            }

            @Override
            public void onFailed(Throwable ex) {
                // Server errors show the server's own message; a missing network and any other
                // error each get a fixed message.
                if (ex instanceof ApiException) {
                    ToastUtils.showLongToast(((ApiException) ex).getMsg());
                } else if (ex instanceof NetWorkInvalidException) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                } else {
                    ToastUtils.showLongToast("提现失败，请重试");
                }
            }
        });
    }
}
