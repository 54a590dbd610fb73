/*
 * Bottom sheet for writing a comment or a reply, showing the current user's avatar and a send
 * button. Callers set a SendListener and open the sheet with showDefault or showWithMentions; the
 * mention pair stored there is read by the send handler. That handler checks network, login and
 * length, closes the dialog, appends a reply tag through buildContent and passes the final text to
 * onSend. The soft keyboard is shown and hidden by runnables posted with a 150 ms delay on the
 * edit field, and every dismissal ends in hideKeyboard.
 */
package com.yixia.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.comment.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

/**
 * 发评论对话框
 */
public class SendCommentDialog extends Dialog {

    private ImageView sendButton;
    private EditText editText;
    private MpImageView avatarView;

    private Context context;
    private LoginChecker loginManager;
    private SendListener listener;

    /**
     * Null for a plain comment; otherwise index 0 is a name and index 1 the value that
     * buildContent appends after the colon, so a non-null array needs at least two entries. Kept
     * from showWithMentions until the next send.
     */
    private String[] mentionNames;

    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
            }
        }
    };

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getEditText(), 0);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public SendCommentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.loginManager = LoginManager.getInstance();
        this.context = context;
        // Views are built in the constructor, so getEditText and the keyboard helpers work before
        // the dialog is first shown.
        initViews();
    }

    private void initViews() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_send_comment, null);
        setContentView(mainView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ViewGroup.LayoutParams lp = mainView.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Forces the root to the full screen width in pixels so the bottom sheet spans the
        // display.
        lp.width = width;
        mainView.setLayoutParams(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        sendButton = (ImageView) mainView.findViewById(R.id.iv_send);
        avatarView = (MpImageView) mainView.findViewById(R.id.iv_user);
        editText = (EditText) mainView.findViewById(R.id.edit_comment);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
                dismiss();
            }
        });

        editText.addTextChangedListener(textWatcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: network, then login, then length. Each failure only
                // shows a toast or stops, and the typed text stays in the field.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                } else {
                    boolean isLogin = loginManager.checkLogin(getContext());
                    if (isLogin && editText != null) {
                        String content = editText.getText().toString().trim();// 用户输入的内容
                        // Length is measured with StringUtils.getStringLength on the trimmed text,
                        // so blank input counts as 0, and exactly 400 is still accepted.
                        int contentLength = StringUtils.getStringLength(content);
                        if (contentLength == 0) {
                            ToastUtils.showLongToast("说点什么吧");
                        } else if (contentLength > 400) {
                            ToastUtils.showLongToast("评论太长啦");
                        } else {
                            // The field is cleared even when no listener is set, so in that case
                            // the text is dropped.
                            dismiss();
                            editText.setText("");

                            if (listener != null) {
                                if (mentionNames != null) {
                                    String name = mentionNames[0];
                                    String id = mentionNames[1];
                                    // 拼上回复
                                    content = buildContent(content, name, id);
                                }
                                // The listener gets the built text and the raw mention pair, which
                                // is null for a plain comment.
                                listener.onSend(content, mentionNames);
                            }
                        }
                    }
                }
            }
        });

        // The avatar is loaded once at construction; nothing here reloads it if the account
        // changes while this dialog instance is reused.
        POUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            String avatarUrl = user.getAvatar();
            // A null avatar URL becomes an empty string so that Uri.parse receives a non-null
            // argument.
            if (avatarUrl == null) {
                avatarUrl = "";
            }

            PhotoUtils.setImage(avatarView, Uri.parse(avatarUrl), DeviceUtils.dipToPX(getContext(), 30f), DeviceUtils.dipToPX(getContext(), 30f));

        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the user captured at construction; if no one was logged in then, the tap
                // does nothing.
                if (user != null) {
                    new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).startMyPageActiviy(user.getSuid());
                }
            }
        });

    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    public void showDefault() {
        showWithMentions((String[]) null);
    }

    /**
     * Stores the mention pair even when the dialog is already showing, but focus, onShow and the
     * keyboard run only when it was hidden.
     */
    public void showWithMentions(String[] mentionNames) {
        this.mentionNames = mentionNames;
        if (!isShowing()) {
            if (editText != null) {
                editText.requestFocus();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
            show();
            if (listener != null) {
                listener.onShow();
            }
            showKeyboard();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guard makes repeated calls, including the one from the dismiss listener,
        // do nothing.
        if (isShowing()) {
            editText.clearFocus();
            super.dismiss();
            hideKeyboard();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    private String buildContent(String content, String name, String id) {
        String result = content;
        if (name != null && !TextUtils.isEmpty(name)) {
            id = stripReply(id);
            String at = "//@" + name + ":" + id;
            int length = at.length() + content.length();
            int cntMax = 425;
            if (length > cntMax) {
                // 已达上限, 从正文提取
                int contentMax = 400;
                int maxLength;
                if (content.length() > contentMax) {
                    // Cutting content to 400 leaves at least 25 chars for the tag.
                    content = content.substring(0, contentMax);
                }
                maxLength = cntMax - content.length();
                if (at.length() > maxLength) {
                    // at已达上限
                    at = at.substring(0, maxLength) + "...";
                }
            }
            result = content + at;
        }
        return result;
    }

    private String stripReply(String reply) {
        if (reply != null) {
            int p = reply.indexOf("//@");
            if (p != -1) {
                reply = reply.substring(0, p);
            }
        }
        return reply;
    }

    public void showKeyboard() {
        // The request runs from the edit field's message queue after 150 ms, so it happens after
        // show has returned; each call queues a separate task.
        getEditText().postDelayed(showKeyboardTask, 150);
    }

    public void hideKeyboard() {
        getEditText().postDelayed(hideKeyboardTask, 150);
    }

    public interface SendListener {
        void onShow();

        void onSend(String content, String[] mentionNames);
    }
}
