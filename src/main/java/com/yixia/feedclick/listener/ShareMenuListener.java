/*
 * Handles clicks in a feed's share dialog. For each share target (Weibo, WeChat, WeChat Moments,
 * QQ, QQ Zone) it fills a POShare from the feed, records stat fields in the shared
 * UpMediaShareBean, and calls ShareUtils to send before the dialog is dismissed. Copy-link puts
 * the feed's share link on the clipboard. Ids it does not list are dismissed and re-dispatched to
 * a new FeedActionListener built from the same feed, page and service, which handles report,
 * delete, collect and similar actions. initialize must be called before onClick.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.yixia.base.BaseApp;
import com.yixia.base.ShareLinks;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.feed.base.UploadBean;
import com.yixia.bean.share.POShare;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants.Mode;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.notlike.NotLikeDialog.OnNotLikeListener;
import com.yixia.videoeditor.player.views.PlayerEndView;
import com.yixia.mpfeedclick.R;
import com.yixia.share.ShareUtils;
import com.yixia.video.videoeditor.view.ActionDialog;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.toast.ToastUtils;

/**
 * 泛推荐分享列表监听 包含：分享列表监听、处理 <br/>
 * 第三方 点击监听
 *
 */
public class ShareMenuListener implements View.OnClickListener {
    private Context context;

    /**
     * Share dialog holding the buttons; it is null-checked before each dismiss.
     */
    private ActionDialog dialog;

    private FeedBean feed;
    private OnNotLikeListener actionHandler;
    private FeedActionApi service;

    private BaseFragment page;


    private IntEventListener trackingHelper;
    /**
     * Written into the share stat source and handed to the delegated FeedActionListener through
     * setSource; starts at -1.
     */
    private int sourceType = -1;
    /**
     * Receives initialize's sourceType argument and is passed as the position argument to the
     * delegated FeedActionListener.
     */
    private int source;

    public void initialize(
            int sourceType,
            FeedBean feed,
            Context context,
            ActionDialog dialog,
            OnNotLikeListener actionHandler,
            FeedActionApi service,
            BaseFragment page,
            IntEventListener trackingHelper) {
        this.source = sourceType;
        this.feed = feed;
        this.context = context;
        this.dialog = dialog;
        this.actionHandler = actionHandler;
        this.service = service;
        this.page = page;
        this.trackingHelper = trackingHelper;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 没有上传信息时宽高默认为 100
        int width = 100;
        int height = 100;

        // feed.getMeta_data() must hold at least one entry here and in fillShare, which also reads
        // that entry's pics.
        if (feed.getMeta_data().get(0).getUpload() != null) {
            UploadBean uploadBean = feed.getMeta_data().get(0).getUpload();
            width = uploadBean.getWidth();//上传内容的像素宽度值
            height = uploadBean.getHeight();
        }

        POShare share = new POShare();

        // fillShare sets the default title, which the Weibo branch then replaces.
        fillShare(share);
        // 微博分享
        if (id == R.id.sina_weibo) { // 分享到微博
            // Weibo needs login, but the dialog is dismissed below whether or not the check
            // passes.
            if (page.mLoginService.checkLogin(context)) {
                if (trackingHelper != null) {
                    trackingHelper.onFourth(Mode.MODE_ONE);
                }
                /** 微博分享的区别 */
                PlayerManager.getInstance().releaseAll();
                // The title becomes a fixed prefix plus the description, or the prefix alone when
                // the description is null; the end string adds the app name as a hashtag and the
                // download URL.
                share.setTitle("让快乐赶走寂寞 " + (feed.getDescription() == null ? "" : feed.getDescription()));
                share.setWeiboEndStr("（#" + ConnectionUtils.getAppName(BaseApp.getAppContext())+ "# " + ShareUtils.APP_DOWNLOAD_URL+ "）");

                shareWeibo(share);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (id == R.id.weixin) {  //分享到微信
            PlayerManager.getInstance().releaseAll();
            if (trackingHelper != null) {
                trackingHelper.onFourth(Mode.MODE_ONE);
            }
            shareWeixin(share, width, height);

        } else if (id == R.id.weixin_friends) { //分享到微信朋友圈

            PlayerManager.getInstance().releaseAll();
            if (trackingHelper != null) {
                trackingHelper.onFourth(Mode.MODE_ONE);
            }
            shareWeixinFriends(share, width, height);
        } else if (id == R.id.qq) { //分享到QQ
            PlayerManager.getInstance().releaseAll();
            if (trackingHelper != null) {
                trackingHelper.onFourth(Mode.MODE_ONE);
            }

            shareQq(share);
        } else if (id == R.id.qq_zone) {//分享到QQ空间

            PlayerManager.getInstance().releaseAll();
            if (trackingHelper != null) {
                trackingHelper.onFourth(Mode.MODE_ONE);
            }
            shareQqZone(share);
        } else if (id == R.id.copy_url) {  // 拷贝URL
            // Records stat way 9 without sending anything to a third party.
            buildShareStat(9);
            copyLink();
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (id ==  R.id.cancel_button) {  // 取消
            // Cancel only tracks and dismisses.
            if (trackingHelper != null) {
                trackingHelper.onFourth(Mode.MODE_TWO);
            }
            if (dialog != null) {
                dialog.dismiss();
            }

        } else if (id == R.id.forward_button) {
        }else if (id == R.id.home_video) {
            // These ids return without dismissing or delegating; the forward and cache-download
            // branches likewise do nothing.
            return;
        }else if (id == R.id.top_video) {
            return;
        }else if(id == R.id.downloadVideo){
            return;
        }else if(id == R.id.cachevideo_download){
        }else {
            // Any other id is passed with the same view to the new listener's onClick, so it is
            // matched against that class's id checks.
            if (dialog != null) {
                dialog.dismiss();
            }
            FeedActionListener feedActionListener = new FeedActionListener();
            feedActionListener.setSource(this.sourceType);//来源
            feedActionListener.initialize(context, feed, source,actionHandler, service, page,
                    trackingHelper);
            feedActionListener.onClick(view);
        }
    }

    /**
     * 填充主分享信息
     */
    public void fillShare(POShare share) {
        // issharePic is true when PlayerEndView.getMediaType returns 0 for the first entry's type;
        // the link comes from ShareLinks for the smid.
        share.setSmid(feed.getSmid());
        share.setUser(feed.getUser());
        share.setImg(feed.getMeta_data().get(0).getPics().getL());
        share.setIssharePic(PlayerEndView.getMediaType(
                feed.getMeta_data().get(0).getType()) == 0);
        if (!TextUtils.isEmpty(feed.getDescription())) {
            share.setTitle(feed.getDescription());
        } else {
            share.setTitle("让快乐赶走寂寞");
        }
        share.setDesc(ConnectionUtils.getAppName(BaseApp.getAppContext()));
        share.setLink_url(ShareLinks.getLink(feed.getSmid()));
    }

    /**
     * 分享到新浪微博
     *
     */
    public void shareWeibo(POShare share) {
        // Stat way 7; the stat object is also passed to the Weibo send.
        checkNetwork();
        UpMediaShareBean shareStatObj = buildShareStat(7);
        ShareUtils.newInstance(share)
                .sendWeibo(context, shareStatObj);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 分享到微信
     */

    public void shareWeixin(POShare share, int width, int height) {

        // Stat way 1; the width and height from onClick go to the WeChat send.
        buildShareStat(1);
        checkNetwork();
        ShareUtils.newInstance(share).sendWX(context, width, height);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 分享到微信朋友圈
     */

    public void shareWeixinFriends(POShare share, int width, int heigh) {

        // Stat way 2, with the same width and height as the WeChat share.
        buildShareStat(2);
        checkNetwork();
        ShareUtils.newInstance(share).sendWXFriends(
                context, width, heigh);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 分享到QQ朋友
     */

    public void shareQq(POShare share) {

        // Stat way 3.
        buildShareStat(3);
        checkNetwork();

        ShareUtils.newInstance(share).sendQQ(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 分享到QQ空间
     */

    public void shareQqZone(POShare share) {

        checkNetwork();

        // Stat way 4.
        buildShareStat(4);
        ShareUtils.newInstance(share).sendQQZone(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 拷贝链接
     */
    public void copyLink() {
        String link = ShareLinks.getLink(feed.getSmid());
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(link);
        ToastUtils.showToast(R.string.common_copy_success);
    }

    /**
     * 验证网络
     */
    private void checkNetwork() {
        // When offline, shows the no-network toast and dismisses the dialog.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.no_net_message);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 数据打点
     *
     */

    private UpMediaShareBean buildShareStat(int way) {
        // Overwrites the singleton's fields on each call: module is 2 when fromPlayer is set, else
        // 1; mtype is 1 when itemType is 1, else 2; callers pass way 1 WeChat, 2 Moments, 3 QQ, 4
        // QQ Zone, 7 Weibo, 9 copy link.
        UpMediaShareBean shareStatObj = UpMediaShareBean.getInstance();
        shareStatObj.source = sourceType;
        shareStatObj.module = fromPlayer ? 2 : 1;
        shareStatObj.smid = feed.getSmid();
        shareStatObj.mtype = feed.getItemType() != 1 ? 2 : 1;
        shareStatObj.way = way;
        shareStatObj.impressionId = feed.getImpression_id();
        return shareStatObj;
    }

    /**
     * Read by buildShareStat to choose module 2 over 1; false by default.
     */
    private boolean fromPlayer;
 }
