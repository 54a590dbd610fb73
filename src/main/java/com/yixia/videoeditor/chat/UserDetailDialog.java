/*
 * Bottom-anchored dialog that offers actions on one target user: open their page, or block or
 * unblock them. The blackState value chooses which confirmation dialog the black button opens.
 * Confirming sends a UserDetailAPi request, and on success the dialog flips blackState, reports
 * the new value to the optional BlackStateListener and relabels the button. The API and its
 * RequestManager are created in onCreate, so the block actions work only after the dialog has been
 * shown. Dismissing the dialog cancels every request made through that manager.
 */
package com.yixia.videoeditor.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.mpuser.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.dialog.ConfirmDialog.AlertDialogBuilder;
import com.yixia.widget.toast.ToastUtils;

import io.rong.imkit.UserDetailAPi;

/**
 * 用户详情
 */
public class UserDetailDialog extends Dialog{

    /**
     * Each field keeps the latest call of its kind, so a repeated confirmation cancels the earlier
     * request before it enqueues a new one.
     */
    private Call removeBlackRequest;//移除黑名单
    private Call blockRequest;//加入黑名单
    private String targetUid;

    /**
     * Stays null until onCreate runs, which is why dismiss checks it before calling cancelAll.
     */
    private RequestManager netClient;
    private UserDetailAPi userDetailApi;
    /**
     * Any value other than 0 is treated as blocked, both by the click handler and by
     * updateBlackText.
     */
    private int  blackState;//黑名单的状态：0 未拉黑，1 已拉黑
    /**
     * Called with 1 after a successful block and with 0 after a successful unblock; it is not
     * called when a request fails.
     */
    public interface BlackStateListener  {
         void onBlackStateChanged(int newState);
    }
    private BlackStateListener listener;

    public void setListener(BlackStateListener listener) {
        this.listener = listener;
    }
    /**
     * The constructor only stores the arguments; views and the API client are created later, in
     * onCreate.
     */
    public UserDetailDialog(Context context, String targetUid, int  blackState) {
        super(context, R.style.ListDialog);
        this.targetUid=targetUid;
        this.blackState=blackState;
    }

    private TextView myPageText;
    private TextView cancelButton;
    private TextView blackButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mpuser_daily_menu_user_detail_dialog);
        // Makes the window span the full width and wrap its content height.
        this.resizeWindow();

        netClient = NetServiceFactory.getInstance();
        userDetailApi=netClient.create(UserDetailAPi.class);
        myPageText = (TextView)this.findViewById(R.id.tv_mpuser_daily_mypage);
        cancelButton = (TextView)this.findViewById(R.id.cancel_button);
        blackButton= (TextView) this.findViewById(R.id.tv_mpuser_daily_black);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // The choice is read at click time, so after a successful block the same button opens the
        // unblock confirmation, and the reverse.
        blackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
             if(blackState==0){
                 showBlockDialog(getContext());
             }else {
                 showRemoveBlackDialog(getContext());
             }
            }
        });

        myPageText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Dismissing first cancels any pending block or unblock request before the user's
              // page opens for targetUid.
              dismiss();
              FragmentMypageRouter mFragmentMypageRouter=  new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class);
              mFragmentMypageRouter.startMyPageActiviy(targetUid);
            }
        });
        // Sets the first label from the state passed to the constructor; this has to come after
        // blackButton is looked up.
        updateBlackText();
    }

    public void show() {
        // Gravity is applied on every show, before the window appears, so the dialog sits at the
        // bottom of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

    /**
     * 改变对话框的大小
     */
    public void resizeWindow(){
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,   WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss(){
        super.dismiss();
        if (netClient != null){
            // Cancels all requests on the shared client, including any block or unblock request
            // still in flight.
            netClient.cancelAll();
        }
    }


    /**
     * 拉入黑名单
     * @param context
     */
    private void  showBlockDialog(Context context){

        // Positive-button handler: it closes the confirmation, then sends the block request for
        // targetUid.
        DialogInterface.OnClickListener listener=new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Cancelling the previous call keeps at most one block request of this dialog
                // pending.
                if(blockRequest!=null){
                    blockRequest.cancel();
                }
                blockRequest=userDetailApi.blockUser(targetUid);
                blockRequest.enqueue(new ResultCallback(){

                    public void onComplete(Object data) throws Exception {
                        handleBlockSuccess((String) data);
                    }

                    public void handleBlockSuccess(String s) throws Exception {
                        // The state is updated before the listener runs, so the listener and later
                        // clicks both see the value 1.
                        blackState=1;
                        if(UserDetailDialog.this.listener!=null){
                          UserDetailDialog.this.listener.onBlackStateChanged(blackState);
                        }
                        UserDetailDialog.this.blackButton.setText("解除黑名单");
                        ToastUtils.showToast("加入黑名单成功");
                    }

                    @Override
                    public void onFailed(Throwable th) {
                        // On failure blackState and the button label stay as they were; only a
                        // toast is shown.
                        super.onFailed(th);
                        ToastUtils.showToast("加入黑名单失败");
                    }
                });

            }
        };

        AlertDialogBuilder adb=new AlertDialogBuilder(context);
        adb.setMessage("你将看不到TA的帖子，同时TA无法关注你，且无法评论、点赞你的帖子。");
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", listener);
        ConfirmDialog dialog = adb.create();
        // Touching outside does not close the confirmation; the user has to press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }//showBlockDialog//拉入黑名单

    /**
     * 取消黑名单
     * @param context
     */
    public void showRemoveBlackDialog(Context context) {
        // Same flow as blocking, but it uses a NetCallback whose onStart, onEnd and onCancel hooks
        // do nothing.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(removeBlackRequest!=null){
                    removeBlackRequest.cancel();
                }
                removeBlackRequest=userDetailApi.removeBlack(targetUid);
                removeBlackRequest.enqueue(new NetCallback(){

                    public void onStart() {}
                    public void onComplete(Object data) throws Exception {
                        handleRemoveBlackSuccess((String) data);
                    }

                    public void handleRemoveBlackSuccess(String s) throws Exception {
                        // Resetting to 0 means the next click on the button opens the block
                        // confirmation again.
                        blackState=0;
                        if(UserDetailDialog.this.listener!=null){
                            UserDetailDialog.this.listener.onBlackStateChanged(blackState);
                        }
                        ToastUtils.showToast("已解除黑名单");
                        UserDetailDialog.this.blackButton.setText("拉入黑名单");
                    }
                    @Override
                    public void onFailed(Throwable th) {
                        // A failed unblock leaves blackState at its blocked value and the label
                        // unchanged.
                        ToastUtils.showToast("操作失败");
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

        AlertDialogBuilder adb = new AlertDialogBuilder(context);
        adb.setMessage("是否移除黑名单？");
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", listener);
        ConfirmDialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }//showRemoveBlackDialog //取消黑名单

    /**
     * Maps 0 to the block label and any other value to the unblock label; it runs only from
     * onCreate, and the success handlers set the text directly.
     */
    private void updateBlackText(){

        if(this.blackState==0){
            this.blackButton.setText("拉入黑名单");
        }else {
            this.blackButton.setText("解除黑名单");
        }
    }


}
