/*
 * Shows a confirm dialog for a push message after a short delay and, when the positive button is
 * pressed, hands the jump to PushMessageHandler. launch stores its arguments in fields and posts
 * showTask on the main looper, so the task reads whatever the latest launch stored, and calls less
 * than 500 ms apart collapse into one dialog. showDialog replaces any dialog still on screen and
 * reports through the ChooserCallback: onSuccess once shown, onFinish or onCancel for the two
 * buttons, and onFailure when the dialog is dismissed without either button.
 */
package com.yixia.utils.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yixia.bridge.fragment.ActivityHost;
import com.yixia.bridge.fragment.ChooserLauncher;
import com.yixia.widget.dialog.ConfirmDialog;

/**
 * 显示消息推送dialog
 */
public class PushDialog implements ChooserLauncher {
    static final String TAG = PushDialog.class.getSimpleName();

    /**
     * Bound to the main looper, so showDialog runs on the UI thread whichever thread calls launch.
     */
    private Handler handler;
    /**
     * Created once so that launch can cancel it; it reads the fields when it runs, not when it is
     * posted.
     */
    private Runnable showTask;
    private Context context;         ///<    上下文
    private int type;                ///<    跳转类型
    private String taskId;              ///<    taskId
    private String action;              ///<    跳转action
    private String message;          ///<    消息内容
    private ChooserCallback listener;     ///<    自定义监听器
    private Object[] args;

    /**
     * The dialog last shown, kept so the next showDialog can dismiss it first.
     */
    private ConfirmDialog dialog;

    public PushDialog() {
        handler = new Handler(Looper.getMainLooper());
        showTask = new Runnable() {
            @Override
            public void run() {
                showDialog(context, type, taskId, action, message, listener, args);
            }
        };
    }

    @Override
    public void launch(Context context, int type, final String taskId, final String action,
                       final String message, final ChooserCallback listener, final Object... args) {
        this.context = context;
        this.type = type;
        this.taskId = taskId;
        this.action = action;
        this.message = message;
        this.listener = listener;
        this.args = args;
        // Cancels a show still pending from an earlier launch; the fields are already overwritten,
        // so only the newest request appears.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(showTask, 500);
    }

    public void showDialog(final Context context, final int type, final String taskId, final String action,
                           final String message, final ChooserCallback listener,
                           final Object... args) {

        // With a null context no dialog is built and no callback fires.
        if (context == null) {
            return;
        }

        try {
            // Dismissing the old dialog fires its own dismiss listener, so its listener gets
            // onFailure unless one of its buttons was pressed.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // One-element array so the anonymous listeners can set a flag; it tells a button press
            // apart from any other dismiss.
            final boolean[] handled = new boolean[1];
            dialog = new ConfirmDialog.AlertDialogBuilder(context)
                    .setMessage(message)
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handled[0] = true;
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    })
                    .setPositiveButton("收看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handled[0] = true;
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                            // Navigation needs an ActivityHost; otherwise the button only
                            // dismisses and calls back. A lone String argument is taken as a
                            // "width,height" dimension.
                            if (context instanceof ActivityHost) {
                                PushMessageHandler pushMessageHandler = new PushMessageHandler((ActivityHost) context);
                                if (args.length == 1 && args[0] instanceof String) {
                                    pushMessageHandler.dispatchWithDimension(type, action, (String) args[0]);
                                } else {
                                    pushMessageHandler.dispatchAction(type, action);
                                }
                            }
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            // Requires an Activity context; any other type throws here and the catch below ends
            // the call before show.
            dialog.setOwnerActivity((Activity) context);
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing()) {
                dialog.show();
                // Set after show, yet still in place for any dismiss, since the dialog can only be
                // dismissed once shown; handled[0] suppresses onFailure after a button press.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null && !handled[0]) {
                            listener.onFailure();
                        }
                    }
                });
                // onSuccess means the dialog is on screen, before any button is pressed.
                if(listener != null){
                    listener.onSuccess();
                }
            }
            Log.e(TAG, "showPushMessage: " + message + "，on Act = " + context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
