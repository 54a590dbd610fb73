package com.yixia.share;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.share.POShare;

/**
 * Sends one share to WeChat, WeChat moments, QQ, QZone or Weibo. Each goes to the platform's app
 * as a text share with the title, description and link; a platform that is not installed gets a
 * toast.
 */
public class ShareUtils {

    /**
     * Download page appended to Weibo posts.
     */
    public static final String APP_DOWNLOAD_URL = "http://www.videomaker.example/download";

    static final String PACKAGE_WEIXIN = "com.tencent.mm";
    static final String PACKAGE_QQ = "com.tencent.mobileqq";
    static final String PACKAGE_QZONE = "com.qzone";
    static final String PACKAGE_WEIBO = "com.sina.weibo";

    private final POShare share;

    private ShareUtils(POShare share) {
        this.share = share;
    }

    public static ShareUtils newInstance(POShare share) {
        return new ShareUtils(share);
    }

    /**
     * width and height are the thumbnail size in pixels.
     */
    public void sendWX(Context context, int width, int height) {
        if (send(context, PACKAGE_WEIXIN, buildText(false))) {
            ShareManager.getInstance().onShared(1);
        }
    }

    public void sendWXFriends(Context context, int width, int height) {
        if (send(context, PACKAGE_WEIXIN, buildText(false))) {
            ShareManager.getInstance().onShared(2);
        }
    }

    public void sendQQ(Context context) {
        if (send(context, PACKAGE_QQ, buildText(false))) {
            ShareManager.getInstance().onShared(3);
        }
    }

    public void sendQQZone(Context context) {
        if (send(context, PACKAGE_QZONE, buildText(false))) {
            ShareManager.getInstance().onShared(4);
        }
    }

    public void sendWeibo(Context context) {
        if (send(context, PACKAGE_WEIBO, buildText(true))) {
            ShareManager.getInstance().onShared(7);
        }
    }

    /**
     * The caller has filled the statistics bean (way 7); the share itself is the same.
     */
    public void sendWeibo(Context context, UpMediaShareBean shareStat) {
        sendWeibo(context);
    }

    /**
     * Weibo gets one line: title, link and the end string; the others title, description and
     * link on separate lines.
     */
    private String buildText(boolean weibo) {
        if (share == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (share.getTitle() != null) {
            sb.append(share.getTitle());
        }
        if (!weibo && share.getDesc() != null && share.getDesc().length() > 0) {
            sb.append('\n').append(share.getDesc());
        }
        if (share.getLink_url() != null) {
            sb.append(weibo ? " " : "\n").append(share.getLink_url());
        }
        if (weibo && share.getWeiboEndStr() != null) {
            sb.append(share.getWeiboEndStr());
        }
        return sb.toString();
    }

    private boolean send(Context context, String packageName, String text) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (share != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ShareBridgeImpl.setShareSns(true);
        context.startActivity(intent);
        return true;
    }
}
