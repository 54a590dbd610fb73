/*
 * Shows a web page in a dialog with no title bar. The WebView is built on the first show(margin)
 * and then kept, so later shows reuse the loaded page. Each show sizes the window from the screen
 * and the given margin. Dismissing the dialog stops the page from loading.
 */
package com.yixia.videoeditor.user.setting.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在对话框里显示一个网页（常见问题、规则说明）
 */
public class WebViewDialog extends Dialog {

    private final String url;
    private WebView webView;

    public WebViewDialog(Context context, String url) {
        super(context);
        this.url = url;
        // Set in the constructor because Android requires window features before any content view
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 显示网页，对话框四周留出 margin（dp）
     */
    public void show(int margin) {
        // Built once; later calls skip this block and only show and resize the window.
        if (webView == null) {
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.setBackgroundColor(Color.WHITE);
            setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setCanceledOnTouchOutside(true);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops any load still running when the dialog closes; the WebView stays for
                    // the next show.
                    webView.stopLoading();
                }
            });
            // A null URL leaves the WebView blank.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        // The window is shown first, and only then are its size attributes set.
        super.show();
        Window window = getWindow();
        if (window != null) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getContext().getResources().getDisplayMetrics());
            // A transparent window background lets the margins show what is behind the dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Worked case: margin 16dp at density 2 gives px 32. On a 1080x1920 screen the width
            // is 1080 - 64 = 1016 and the height is 1920 - 256 = 1664; the height loses four
            // margins on each side.
            int width = getContext().getResources().getDisplayMetrics().widthPixels - 2 * px;
            int height = getContext().getResources().getDisplayMetrics().heightPixels - 8 * px;
            // A margin too large for the screen falls back to MATCH_PARENT instead of a zero or
            // negative size.
            params.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
