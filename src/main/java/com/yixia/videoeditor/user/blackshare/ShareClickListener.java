/*
 * Handles taps on the bottom action dialog of a user page. The share channels build a POShare from
 * the user's nickname, avatar and share link and hand it to ShareUtils. Other items start a
 * private chat, show a report toast, close the dialog, or pass the tap on to
 * BlockUserClickListener. init must supply the context, dialog and user first; with a null user
 * every tap is ignored, and after any other tap the dialog is dismissed.
 */
package com.yixia.videoeditor.user.blackshare;

import android.content.Context;
import android.view.View;

import com.yixia.base.ShareLinks;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.share.POShare;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.share.ShareUtils;
import com.yixia.video.videoeditor.view.ActionDialog;
import com.yixia.widget.toast.ToastUtils;

import io.rong.imkit.RongIM;

public class ShareClickListener implements View.OnClickListener {

    private ActionDialog dialog;
    private Context context;
    private POUser user;


    public void init(Context context, ActionDialog dialog, POUser user) {
        this.context = context;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // With a null user nothing runs, not even the dialog dismissal below.
        if (user!=null) {
            int id = v.getId();
            // A fresh payload is built for each tap; only the share branches fill it.
            POShare shareInfo = new POShare();
            if (id == R.id.weixin) {
                checkNetwork();
                shareInfo.setTitle(buildShareTitle(id));
                fillShareLink(shareInfo);
                shareInfo.setImg(user.getAvatar());
                shareInfo.setDesc(buildShareDesc());
                ShareUtils.newInstance(shareInfo).sendWX(context, 100, 100);
            } else if (id == R.id.weixin_friends) {
                checkNetwork();
                shareInfo.setTitle(buildShareTitle(id));
                shareInfo.setImg(user.getAvatar());
                fillShareLink(shareInfo);
                shareInfo.setDesc(buildShareDesc());
                ShareUtils.newInstance(shareInfo).sendWXFriends(context, 100, 100);
            } else if (id == R.id.sina_weibo) {
                // The Weibo payload sets the picture flag and a single-space end string, and it
                // gets no description, unlike the other channels.
                checkNetwork();
                shareInfo.setTitle(buildShareTitle(id));
                fillShareLink(shareInfo);
                shareInfo.setIssharePic(true);
                shareInfo.setImg(user.getAvatar());
                shareInfo.setWeiboEndStr(" ");
                ShareUtils.newInstance(shareInfo).sendWeibo(context);
            } else if (id == R.id.qq_zone) {
                checkNetwork();
                shareInfo.setTitle(buildShareTitle(id));
                fillShareLink(shareInfo);
                shareInfo.setImg(user.getAvatar());
                shareInfo.setDesc(buildShareDesc());
                ShareUtils.newInstance(shareInfo).sendQQZone(context);
            } else if (id == R.id.qq) {
                checkNetwork();
                shareInfo.setTitle(buildShareTitle(id));
                fillShareLink(shareInfo);
                shareInfo.setImg(user.getAvatar());
                shareInfo.setDesc(buildShareDesc());
                ShareUtils.newInstance(shareInfo).sendQQ(context);
            } else if (id == R.id.tv_start_chat) {
                // Opens the chat with the user's suid as the target id and the nickname as the
                // title.
                RongIM.getInstance().startPrivateChat(context, user.getSuid(), user.getNick());
            } else if (id == R.id.report_video) {
                ToastUtils.showToast("举报成功");
            } else if (id == R.id.cancel_button) {
                dialog.dismiss();
            } else if (id != R.id.forward_button && id != R.id.video_delete && id != R.id.home_video
                    && id != R.id.top_video && id != R.id.cachevideo_download && id != R.id.downloadVideo) {
                BlockUserClickListener listener = new BlockUserClickListener();
                listener.init(context, user.getSuid(), user.getBlacked());
                listener.onClick(v);
            }
            // Runs after every branch, so the dialog closes whichever item was tapped.
            if (dialog != null){
                dialog.dismiss();
            }
        }
    }

    /**
     * Sets the link only when the suid is non-empty; otherwise the payload has no link.
     */
    public void fillShareLink(POShare shareInfo) {
        if (StringUtils.isNotEmpty(user.getSuid())) {
            String share_url = ShareLinks.getShareUrl(user.getSuid());
            shareInfo.setLink_url(share_url);
            Logger.e("jdoe", "个人页分享链接 = " + share_url);
        }
    }


    private String buildShareTitle(int id) {
        return "我是'" + user.getNick() + "'邀你一起来哎嘿";
    }

    private String buildShareDesc() {
        return "让快乐赶走寂寞";
    }

    /**
     * When offline, shows a long toast and closes the dialog; it returns nothing to its caller.
     */
    private void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.no_net_message);
            dialog.dismiss();
        }
    }

}
