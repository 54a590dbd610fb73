/*
 * Drives a follow button: it styles a TextView from a relation state code and, on click, follows
 * or unfollows a user by suid over RelationApi. States 0 and 2 trigger an immediate follow. States
 * 1 and 3, followed or mutual, open a ListDialog whose tv_unfollow item sends the unfollow.
 * Outcomes are broadcast as RelationEventBean on the default EventBus, and the Listener and Flag
 * variants also report 0 or 1 with the caller's index to a RelationCallback. A failed request
 * posts the prior state back, apart from the Flag variant's already-followed case.
 */
package com.yixia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.mp_business.R;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.dialog.ListDialog;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 关注工具类
 */

public class RelationHelper {

    /**
     * Shared login gate; clicks act only when checkLogin returns true.
     */
    private static LoginChecker loginChecker =LoginManager.getInstance();   // 登陆检测


    /**
     * 设置关注按钮的样式
     */
    public static void bindFollowButton(final Context context, final int index, final RelationCallback callback, final TextView followTxt, final String suid, final int relationState, final String suername) {
        // Returns without binding when context or followTxt is null, leaving any earlier click
        // listener on the view in place.
        if (context == null || followTxt == null) {
            return;
        }
        updateFollowButton(context, followTxt, relationState, suid);
        if (followTxt != null) {
            // The listener captures relationState at bind time, so a later click acts on that
            // value until the button is bound again; no dismiss listener is passed on.
            followTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (loginChecker.checkLogin(context)) {
                        performFollowActionWithListener(context, index, callback, null, relationState, suid, suername);
                    }
                }
            });
        }
    }


    /**
     * 设置关注按钮的样式
     */
    public static void bindFollowButtonWithFlag(final Context context, final int index, final RelationCallback callback, final TextView followTxt, final String suid, final int relationState, final String suername, final boolean showDialog) {
        if (context == null || followTxt == null) {
            return;
        }
        updateFollowButton(context, followTxt, relationState, suid);
        if (followTxt != null) {
            followTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (loginChecker.checkLogin(context)) {
                        // Differs from bindFollowButton only in routing clicks to
                        // performFollowActionWithFlag along with showDialog.
                        performFollowActionWithFlag(context, index, callback, null, relationState, suid, suername, showDialog);
                    }
                }
            });
        }
    }





    /**
     * 执行关注动作
     */
    public static void performFollowAction(final Context context, int relationState, final String suid, final String suername) {
        // Variant with no callback: results reach the UI only through postRelationEvent. States
        // other than 0 to 3 fall to default and do nothing.
        switch (relationState) {
            case 1: // 已关注
            case 3: // 相互关注
                // dialog
                ListDialog moreDialog = new ListDialog(context, R.style.ListDialog, suername);
                moreDialog.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        // A fresh unfollow Call is built on each item click, but only a click on
                        // tv_unfollow enqueues it; other items send nothing.
                        Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).unfollow(suid);

                        if (i == R.id.tv_unfollow && call != null) {
                            call.enqueue(new ResultCallback() {
                                @Override
                                public void onComplete(Object o) throws Exception {
                                    // onComplete receives the body as Object and hands it, cast to
                                    // String, to onSuccess, which is a plain helper on this
                                    // callback rather than an override.
                                    onSuccess((String) o);
                                }

                                public void onSuccess(String s) throws Exception {
                                    ToastUtils.showToast("取消关注");
                                    postRelationEvent(false, suid);
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    // Base failure handling runs first; the event then carries
                                    // true so the button returns to followed.
                                    super.onFailed(e);
                                    postRelationEvent(true, suid);// 失败，恢复
                                }
                            });

                        }
                    }
                });

                if (moreDialog != null) {
                    moreDialog.showAtGravity(Gravity.BOTTOM);
                }
                break;

            case 0: // 未关注
            case 2:
                // Not followed: the follow request is sent immediately, with no confirmation
                // dialog.
                Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).follow(suid);

                if (call != null) {
                    call.enqueue(new ResultCallback() {
                        @Override
                        public void onComplete(Object o) throws Exception {
                            onSuccess((String) o);
                        }

                        public void onSuccess(String s) throws Exception {
                            ToastUtils.showToast("已关注");
                            postRelationEvent(true, suid);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            super.onFailed(e);
                            // Only ApiException failures show the server message; other errors are
                            // silent apart from the restoring event.
                            if (e instanceof ApiException) {
                                ToastUtils.showToast(((ApiException) e).getMsg());
                            }
                            postRelationEvent(false, suid);  // 失败，恢复
                        }
                    });
                }
                break;

            default:

                break;
        }
    }


    /**
     * 执行关注动作
     */
    public static void performFollowActionWithListener(final Context context, final int index, final RelationCallback callback, DialogInterface.OnDismissListener dismissListener, int relationState, final String suid, final String suername) {
        // Same flow as performFollowAction, plus an optional dismiss listener on the dialog and
        // RelationCallback reports with index and suid. The callback gets 0 after an unfollow or a
        // failed follow, and 1 after a follow or a failed unfollow.
        switch (relationState) {
            case 1: // 已关注
            case 3: // 相互关注
                // dialog
                ListDialog moreDialog = new ListDialog(context, R.style.ListDialog, suername);
                if (dismissListener != null) {
                    // Set only when given; both bind methods pass null here.
                    moreDialog.setOnDismissListener(dismissListener);
                }
                moreDialog.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).unfollow(suid);

                        if (i == R.id.tv_unfollow && call != null) {
                            call.enqueue(new ResultCallback() {
                                @Override
                                public void onComplete(Object o) throws Exception {
                                    onSuccess((String) o);
                                }

                                public void onSuccess(String s) throws Exception {
                                    ToastUtils.showToast("取消关注");
                                    if (callback != null) {
                                        // The callback runs before the EventBus post in every path
                                        // of this method.
                                        callback.onRelationResult(index, suid, 0);
                                    }
                                    postRelationEvent(false, suid);
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    super.onFailed(e);
                                    if (callback != null) {
                                        callback.onRelationResult(index, suid, 1);
                                    }
                                    // A failed unfollow reports 1 and posts true, restoring the
                                    // followed state.
                                    postRelationEvent(true, suid);// 失败，恢复
                                }
                            });

                        }
                    }
                });

                if (moreDialog != null) {
                    moreDialog.showAtGravity(Gravity.BOTTOM);
                }
                break;

            case 0: // 未关注
            case 2:
                Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).follow(suid);

                if (call != null) {
                    call.enqueue(new ResultCallback() {
                        @Override
                        public void onComplete(Object o) throws Exception {
                            onSuccess((String) o);
                        }

                        public void onSuccess(String s) throws Exception {
                            ToastUtils.showToast("已关注");
                            if (callback != null) {
                                callback.onRelationResult(index, suid, 1);
                            }
                            postRelationEvent(true, suid);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            super.onFailed(e);
                            if (e instanceof ApiException) {
                                ToastUtils.showToast(((ApiException) e).getMsg());
                            }
                            // A failed follow reports 0 and posts false, returning the button to
                            // not followed.
                            if (callback != null) {
                                callback.onRelationResult(index, suid, 0);
                            }
                            postRelationEvent(false, suid); //失败.恢复
                        }
                    });
                }
                break;

            default:

                break;
        }
    }


    /**
     * 执行关注动作
     */
    public static void performFollowActionWithFlag(final Context context, final int index, final RelationCallback callback, DialogInterface.OnDismissListener dismissListener, int relationState, final String suid, final String suername, final boolean showDialog) {
        // Same as performFollowActionWithListener except for three things. The dialog is shown
        // with show() rather than at the bottom. A successful follow posts through
        // postRelationEventWithDialog with showDialog. One specific failure message counts as a
        // follow.
        switch (relationState) {
            case 1: // 已关注
            case 3: // 相互关注
                // dialog
                ListDialog moreDialog = new ListDialog(context, R.style.ListDialog, suername);
                if (dismissListener != null) {
                    moreDialog.setOnDismissListener(dismissListener);
                }
                moreDialog.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).unfollow(suid);

                        if (i == R.id.tv_unfollow && call != null) {
                            call.enqueue(new ResultCallback() {
                                @Override
                                public void onComplete(Object o) throws Exception {
                                    onSuccess((String) o);
                                }

                                public void onSuccess(String s) throws Exception {
                                    ToastUtils.showToast("取消关注");
                                    if (callback != null) {
                                        callback.onRelationResult(index, suid, 0);
                                    }
                                    postRelationEvent(false, suid);
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    super.onFailed(e);
                                    if (callback != null) {
                                        callback.onRelationResult(index, suid, 1);
                                    }
                                    postRelationEvent(true, suid);// 失败，恢复
                                }
                            });

                        }
                    }
                });

                if (moreDialog != null) {
                    moreDialog.show();
                }
                break;

            case 0: // 未关注
            case 2:
                Call<String> call = NetServiceFactory.getInstance().create(RelationApi.class).follow(suid);

                if (call != null) {
                    call.enqueue(new ResultCallback() {
                        @Override
                        public void onComplete(Object o) throws Exception {
                            onSuccess((String) o);
                        }

                        public void onSuccess(String s) throws Exception {
                            ToastUtils.showToast("已关注");
                            if (callback != null) {
                                callback.onRelationResult(index, suid, 1);
                            }
                            // Only this success path passes showDialog on; every other event in
                            // this method goes through postRelationEvent, which does not set
                            // showDialog.
                            postRelationEventWithDialog(true, suid, showDialog);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            super.onFailed(e);
                            // message stays empty unless the failure is an ApiException, so other
                            // errors take the else branch below.
                            String message = "";
                            if (e instanceof ApiException) {
                                message = ((ApiException) e).getMsg();
                                ToastUtils.showToast(message);
                            }
                            try {
                                // A server message equal to the fixed already-followed text means
                                // the follow is in effect, so the callback gets 1 and the event
                                // true; any other failure reports 0 and false. Exceptions thrown
                                // by the callback or the post are swallowed.
                                if (StringUtils.isNotEmpty(message) && "已经关注该用户".equals(message)) {
                                    if (callback != null) {
                                        callback.onRelationResult(index, suid, 1);
                                    }
                                    postRelationEvent(true, suid);
                                } else {
                                    if (callback != null) {
                                        callback.onRelationResult(index, suid, 0);
                                    }
                                    postRelationEvent(false, suid); //失败.恢复
                                }
                            } catch (Exception ee) {

                            }
                        }
                    });
                }
                break;

            default:

                break;
        }
    }


    /**
     * True for 0 and 2, the states in which a click sends follow rather than opening the unfollow
     * dialog.
     */
    public static boolean isFollowState(int state){
        return (state == 0) || (state == 2);
    }

    /**
     * 更新关注按钮
     *
     * @param followTxt
     * @param relationState
     */
    public static void updateFollowButton(Context context, TextView followTxt, int relationState, String suid) {
        if (followTxt == null || context == null) {
            return;
        }
        // Reset to VISIBLE first so a view hidden earlier for another suid shows again; it is then
        // hidden when the logged-in user's suid equals suid.
        followTxt.setVisibility(View.VISIBLE);
        if (AccountManager.getInstance().isLogin()) {
            // getSuid() is dereferenced, so a logged-in current user must have a non-null suid.
            if (AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().getSuid().equals(suid)) {
                followTxt.setVisibility(View.GONE);
            }
        }
        switch (relationState) {
            case 0: // 未关注
            case 2:
                // Not followed: gradient background and the follow label in the relation color;
                // compound drawables are not touched in this branch.
                followTxt.setBackgroundResource(R.drawable.mpuilibs_common_gradient_corners);
                followTxt.setTextColor(context.getResources().getColor(R.color.mpuilibs_relation_color));
                followTxt.setText("关注");
                // Both styled branches size the button to 56 by 26 dp converted to pixels and set
                // 12 sp text; unknown states leave the previous styling untouched.
                followTxt.setWidth(ConvertToUtils.dipToPX(context, 56));
                followTxt.setHeight(ConvertToUtils.dipToPX(context, 26));
                followTxt.setTextSize(12);
                followTxt.setGravity(Gravity.CENTER);

                break;
            case 3: // 相互关注
            case 1: // 已关注
                followTxt.setBackgroundResource(R.drawable.relation_followed_shape);
                followTxt.setTextColor(context.getResources().getColor(R.color.color_919191));
                // 3 shows the mutual-follow label and 1 the followed label; both clear any
                // compound drawables.
                followTxt.setText(relationState == 3 ? "相互关注" : "已关注");
                followTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                followTxt.setWidth(ConvertToUtils.dipToPX(context, 56));
                followTxt.setHeight(ConvertToUtils.dipToPX(context, 26));
                followTxt.setGravity(Gravity.CENTER);
                followTxt.setTextSize(12);

                break;

            default:
                break;
        }
    }


    /**
     * 通知关注数据变化
     *
     * @param isFollow true,关注ok, 失败，恢复false  false,取消关注ok, 失败，恢复true
     * @param suid
     */
    public static void postRelationEvent(boolean isFollow, String suid) {

        // Each call posts a new bean to the default EventBus, with B holding isFollow.
        RelationEventBean relationEventBean = new RelationEventBean();
        relationEventBean.setB(isFollow);
        relationEventBean.setSuid(suid);
        EventBus.getDefault().post(relationEventBean);
    }

    /**
     * 通知关注数据变化
     *
     * @param isFollow true,关注ok, 失败，恢复false  false,取消关注ok, 失败，恢复true
     * @param suid
     * @param showDialog
     */
    public static void postRelationEventWithDialog(boolean isFollow, String suid,boolean showDialog) {

        // Same as postRelationEvent plus the showDialog flag on the bean.
        RelationEventBean relationEventBean = new RelationEventBean();
        relationEventBean.setShowDialog(showDialog);
        relationEventBean.setB(isFollow);
        relationEventBean.setSuid(suid);
        EventBus.getDefault().post(relationEventBean);
    }


    /**
     * relationState：0 未关注，1 已关注
     */
    public interface RelationCallback {
        /**
         * position echoes the index given to the bind or perform call, and id is the suid.
         */
        void onRelationResult(int position, String id, int relationState);
    }


}
