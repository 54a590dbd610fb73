/*
 * Hosts a JavaScript-bridged WebView whose layout is inflated in onCreateView and wired up in
 * onViewCreated. There, JavaScript and DOM storage are turned on, a progress bar follows load
 * progress, bridge handlers are registered, and then the "url" argument is loaded if it is
 * non-empty. The "getUserInfo" handler answers the page with a Gson-built JSON map, filling in
 * account values only when the current page's host matches the server host. Back presses walk the
 * WebView history first, and onDestroyView destroys the WebView and nulls its field.
 */
package com.yixia.web;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.mpcommon.R;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 页面：一个带 JS 桥的 WebView，打开 arguments 里的 "url"。
 * 子类在 registerHandlers 里注册页面要调用的 Java 方法（先调用 super）
 */
public class BaseWebFragment extends BaseFragment {

    /**
     * Null before onViewCreated and after onDestroyView, so code outside those points must check
     * it, as reload and onBackPressedSupport do.
     */
    protected BridgeWebView bridgeWebView;
    protected Gson gson = new Gson();
    private ProgressBar progressBar;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpweb_fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bridgeWebView = view.findViewById(R.id.mpweb_webview);
        progressBar = view.findViewById(R.id.mpweb_progress);
        WebSettings settings = bridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again on the next load that
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Handlers are registered before loadUrl, so they already exist when the first page starts
        // loading.
        registerHandlers();
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // A missing or empty url leaves the WebView blank.
        if (url != null && url.length() > 0) {
            // Pages are fetched from the configured server, like every other request.
            bridgeWebView.loadUrl(RequestManager.toAddress(url, ""));
        }
    }

    /**
     * 页面可调用的 Java 方法。"getUserInfo" 返回当前登录用户的 suid、token、昵称（未登录时为空串）
     */
    public void registerHandlers() {
        bridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AccountManager account = AccountManager.getInstance();
                Map<String, String> info = new HashMap<String, String>();
                // A page on another host, or a WebView with no URL yet, gets the same three keys
                // with empty values, so the JSON shape never changes.
                if (!isOwnServerPage()) {
                    info.put("suid", "");
                    info.put("token", "");
                    info.put("nick", "");
                    function.onCallBack(gson.toJson(info));
                    return;
                }
                info.put("suid", account.getSuid());
                info.put("token", account.getToken());
                // Nick falls back to an empty string when there is no current user or no nickname;
                // suid and token are passed on as the account returns them.
                info.put("nick", account.getCurrentUser() != null && account.getCurrentUser().getNick() != null
                        ? account.getCurrentUser().getNick() : "");
                function.onCallBack(gson.toJson(info));
            }
        });
    }

    public void reload() {
        if (bridgeWebView != null) {
            bridgeWebView.reload();
        }
    }

    /**
     * True only when the WebView has a current URL whose host equals, ignoring case, the host
     * parsed from the server address; a null host on either side gives false.
     */
    private boolean isOwnServerPage() {
        String current = bridgeWebView != null ? bridgeWebView.getUrl() : null;
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        String serverHost = Uri.parse(RequestManager.toAddress("", "")).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    /**
     * 返回键先在页面里后退
     */
    @Override
    public boolean onBackPressedSupport() {
        if (bridgeWebView != null && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        if (bridgeWebView != null) {
            bridgeWebView.stopLoading();
            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.destroy();
            bridgeWebView = null;
        }
        super.onDestroyView();
    }
}
