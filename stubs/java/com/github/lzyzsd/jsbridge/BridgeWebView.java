// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which cannot be had here: a WebView with a
// message bridge between the page's JavaScript and Java.
//
// Java gives the page the object "JsBridgeNative" (addJavascriptInterface) and, when a page has
// loaded, defines window.WebViewJavascriptBridge in it:
//   WebViewJavascriptBridge.callHandler(name, data, function (answer) {...}) calls the Java
//   handler registered under that name (registerHandler); the answer comes back to the function;
//   WebViewJavascriptBridge.registerHandler(name, function (data, answer) {...}) lets Java call
//   the page (callHandler). Calls made before the page has loaded wait for it.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "JsBridgeNative";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++uid);callbacks[id]=cb;}"
            + NATIVE_NAME + ".send(name,data==null?null:String(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handleMessageFromNative:function(name,data,id){var fn=handlers[name];if(!fn){return;}"
            + "fn(data,function(answer){if(id){" + NATIVE_NAME + ".response(id,answer==null?null:String(answer));}});}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private final List<String> pending = new ArrayList<String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pageReady;
    private long uid;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name; its answer comes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_" + (++uid);
            callbacks.put(id, callBack);
        }
        dispatch("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(handlerName) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + "," + JSONObject.quote(id) + ");");
    }

    private void dispatch(String script) {
        if (!pageReady) {
            pending.add(script);
            return;
        }
        evaluateJavascript(script, null);
    }

    /**
     * A handler asked for by the page: runs the Java handler on the main thread and sends its
     * answer back.
     */
    private void onPageCall(final String handlerName, final String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    dispatch("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                            + (answer == null ? "null" : JSONObject.quote(answer)) + ");");
                }
            }
        });
    }

    private void onPageAnswer(String callbackId, String data) {
        CallBackFunction callBack = callbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    private class NativeSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageCall(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPageAnswer(callbackId, data);
                }
            });
        }
    }

    /**
     * Defines the bridge in each page that loads, then sends what waited for it.
     */
    public class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageReady = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            evaluateJavascript(BRIDGE_JS, null);
            pageReady = true;
            List<String> waiting = new ArrayList<String>(pending);
            pending.clear();
            for (String script : waiting) {
                evaluateJavascript(script, null);
            }
        }
    }
}
