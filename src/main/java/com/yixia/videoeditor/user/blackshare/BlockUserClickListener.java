/*
 * Handles taps on a user menu: one item copies the user's share link to the clipboard, and another
 * either blocks the user or lifts an existing block after a confirmation dialog. init must run
 * before onClick, because it stores the context, the target suid, the current block status and the
 * request manager that every later step reads. Block and unblock each go through a dialog whose
 * positive button dismisses it and enqueues the network call. On success the outcome is posted on
 * the default EventBus as block and relation events.
 */
package com.yixia.videoeditor.user.blackshare;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import com.yixia.base.ShareLinks;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.BlackEventBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.insdb.blackuser.BlackData;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BlockUserClickListener implements View.OnClickListener {

    /**
     * Set by init; the block dialog's positive button builds the block API from it.
     */
    private RequestManager netClient;
    /**
     * Block status as passed to init: zero leads to the block dialog, and any other value leads to
     * the unblock dialog. It is not changed after a request succeeds.
     */
    private int blackStatus;
    private String userSuid;
    private Context context;
    /**
     * Recreated from netClient each time the block confirmation is accepted.
     */
    private BlackApi blockApi;

    /**
     * Must be called before onClick; no view is bound here, because the tapped view's id chooses
     * the action.
     */
    public void init(Context context, String userSuid, int blackStatus) {
        this.netClient = NetServiceFactory.getInstance();
        this.context = context;
        this.blackStatus = blackStatus;
        this.userSuid = userSuid;

    }

    @Override
    public void onClick(View v) {
        // Ids other than the copy and block items fall through both branches and do nothing.
        int id = v.getId();
        if (id == R.id.copy_url) {
            copyUrl(userSuid);
        } else if (id == R.id.tv_add_black) {
            try {
                if (checkNetwork()) {
                    // Example: blackStatus 1 opens the unblock dialog, and 0 opens the block
                    // dialog.
                    if (blackStatus != 0) {
                        confirmRemoveBlack(context, userSuid);
                    } else {
                        confirmBlock(context);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * A null or empty suid shows the copy-failure toast and leaves the clipboard alone; otherwise
     * the share URL built from the suid replaces the clipboard text.
     */
    public void copyUrl(String suid) {
        if (StringUtils.isNotEmpty(suid)) {
            String share_url = ShareLinks.getShareUrl(suid);
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(share_url);
            ToastUtils.showToast(R.string.common_copy_success);
        } else {
            ToastUtils.showToast(R.string.common_copy_faile);
        }
    }



    /**
     * Posts a RelationEventBean carrying the flag and suid; confirmBlock sends false after a block
     * succeeds.
     */
    public static void postRelationEvent(boolean flag, String suid) {
        RelationEventBean relationEventBean = new RelationEventBean();
        relationEventBean.setB(flag);
        relationEventBean.setSuid(suid);
        EventBus.getDefault().post(relationEventBean);
    }

    /**
     * Posts a BlackEventBean carrying the new block state: true after a block, false after an
     * unblock.
     */
    public static void postBlackEvent(boolean flag, String suid) {
        BlackEventBean blackEventBean = new BlackEventBean();
        blackEventBean.setB(flag);
        blackEventBean.setSuid(suid);
        EventBus.getDefault().post(blackEventBean);
    }

    /**
     * 弹出移除黑名单确认窗
     */
    private void confirmRemoveBlack(Context context, final String suid) {

        // Positive-button handler: closes the dialog first, then sends the unblock request through
        // UserApi.
        DialogInterface.OnClickListener ml = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // This path takes a factory instance directly and does not read netClient.
                NetServiceFactory.getInstance().create(UserApi.class).unblockUser(suid).enqueue(new ResultCallback<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    // A failed unblock shows a generic error toast and posts no event.
                    @Override
                    public void onFailed(Throwable ex) {
                        super.onFailed(ex);
                        ToastUtils.showToast(StringUtils.getString(R.string.operation_error));
                    }

                    // The unblock event (false) and the confirmation toast happen only on success.
                    @Override
                    public void onComplete(String response) throws Exception {
                        postBlackEvent(false, suid);
                        ToastUtils.showToast(StringUtils.getString(R.string.remove_blackuser_message));

                    }

                });
            }
        };

        // Both buttons dismiss the dialog, but only the positive one sends the request.
        ConfirmDialog removeDialog = new ConfirmDialog.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.delete_block_user_title))
                .setNegativeButton(context.getString(R.string.block_user_canle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.block_user_confirm), ml).create();

        // Taps outside the dialog do not close it.
        removeDialog.setCanceledOnTouchOutside(false);

        removeDialog.show();
    }

    /**
     * 显示确定提示窗
     */
    public void confirmBlock(Context context) {

        // Reads userSuid and netClient from init rather than from parameters, so init must have
        // run first.
        DialogInterface.OnClickListener ml = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                blockApi = netClient.create(BlackApi.class);
                (blockApi.blockUser(userSuid)).enqueue(new NetCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    // A failure only shows a toast; no events are posted and blackStatus stays the
                    // same.
                    @Override
                    public void onFailed(Throwable ex) {
                        ToastUtils.showToast(BlockUserClickListener.this.context.getResources().getString(
                                R.string.block_user_faile));

                    }

                    // On success it shows the toast, then posts a relation event with false and a
                    // block event with true for userSuid, in that order.
                    @Override
                    public void onComplete(String response) throws Exception {
                        ToastUtils.showToast(BlockUserClickListener.this.context.getResources().getString(
                                R.string.block_user_sucess));
                        postRelationEvent(false, userSuid);
                        postBlackEvent(true, userSuid);
                        BlackData locationData = new BlackData();

                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onCancel() {
                    }

                });
            }
        };

        ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.block_user_title))
                .setNegativeButton(context.getString(R.string.block_user_canle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.block_user_confirm), ml).create();

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }


    /**
     * 检查网络连接状态
     *
     * @return true 网络OK
     */
    private boolean checkNetwork() {
        // Returns true when a network is available; otherwise it shows a long toast and returns
        // false, which stops onClick before any dialog opens.
        boolean res = true;

        if (!NetworkUtils.isNetworkAvailable(context)) {

            ToastUtils.showLongToast(context, R.string.no_net_message);

            res = false;
        }

        return res;
    }

}
