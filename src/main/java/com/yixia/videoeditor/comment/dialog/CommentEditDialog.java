/*
 * Bottom-anchored, full-width comment input dialog that checks the typed text and hands it, with
 * any mention list, to a CommentEditListener. The constructor builds every view through initViews,
 * so the views exist before the dialog is first shown. Callers set a listener, then call
 * showEditor or showEditorWithMentions: the field gets focus, the window shows, onShow fires and a
 * delayed keyboard-show task is posted. The send button checks network, then length, then login,
 * and routes the text to onSubmit or onLoginRequired. Back key, outside touch and direct calls all
 * end in the overridden dismiss, which clears focus, notifies onEditorDismiss and posts a delayed
 * keyboard-hide task.
 */
package com.yixia.videoeditor.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.edittext.CatchKeyBackEditText;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

public class CommentEditDialog extends Dialog {
    private CommentEditListener listener;
    private Context context;
    private CatchKeyBackEditText commentEdit;
    private TextView sendView;
    /**
     * Set by showEditorWithMentions and passed unchanged to onSubmit or onLoginRequired. Nothing
     * resets it on dismiss, so a later plain showEditor sends the previous array again.
     */
    private String[] mentions;
    private int cursorPos;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The third count is the length of the incoming text, so the start position is
            // recorded only when characters are being inserted or replaced. A pure deletion leaves
            // the stored position unchanged.
            if (i2 > 0) {
                cursorPos = i;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A position of 0, whether never set or recorded at the very start, is replaced by the
            // current text length.
            if (cursorPos == 0) {
                cursorPos = editable.length();
            }

            // The colour follows the raw untrimmed text, so whitespace-only input gets the
            // non-empty colour. Sending that input still fails, because the send check trims it to
            // empty.
            if (editable.length() > 0) {
                sendView.setTextColor(getContext().getResources().getColor(R.color
                        .mpuilibs_common_tip_text_selector));
            } else {
                sendView.setTextColor(getContext().getResources().getColor(R.color
                        .mpuilibs_common_tip_text_press));
            }
        }
    };

    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            // Both keyboard tasks skip the request when no context is held, and both act on the
            // comment field and its window token.
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCommentEdit().getWindowToken(), 0);
            }
        }
    };

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(getCommentEdit(), 0);

            }
        }
    };

    public interface CommentEditListener {
        void onSubmit(String content, String[] mentions);

        void onLoginRequired(String content, String[] mentions);

        void onShow();

        void onEditorDismiss();
    }


    /**
     * Views are inflated here rather than in onCreate, so setHint, getCommentEdit and the keyboard
     * helpers work before the first show.
     */
    public CommentEditDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        initViews();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout
                .feed_dialog_edit_comment, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The params come from setContentView attaching the root, which was inflated without a
        // parent. Its width is then forced to the screen width in pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Pairing dimAmount 0 with FLAG_DIM_BEHIND keeps the dim flag set while leaving the
        // content behind fully visible.
        windowParams.dimAmount = 0f;
        getWindow().setAttributes(windowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        sendView = (TextView) contentView.findViewById(R.id.tv_send);
        commentEdit = (CatchKeyBackEditText) contentView.findViewById(R.id.edit_comment);

        // Runs after the window has closed, so the dismiss call here finds isShowing false and
        // does nothing more.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboardDelayed();
                dismiss();
            }
        });
        commentEdit.addTextChangedListener(textWatcher);
        // A back key caught by the edit text closes the dialog through the overridden dismiss.
        commentEdit.setOnCancelDialogImp(new CatchKeyBackEditText.OnCancelDialogImp() {
            @Override
            public void onCancelDialog() {
                dismiss();
            }
        });
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("onGlobalLayout", "y==" + (float) commentEdit.getHeight());
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order: network, field present, then length of the
                // trimmed text. For example, "   " trims to length 0 and gets the empty-text
                // toast, while a length above 400 from StringUtils.getStringLength gets the
                // too-long toast.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showLongToast("无网络连接，请稍后重试");
                    return;
                }

                if (commentEdit == null) {
                    return;
                }
                final String text = commentEdit.getText().toString().trim();
                int length = StringUtils.getStringLength(text);
                if (length == 0) {
                    ToastUtils.showLongToast("说点什么吧");
                    return;
                } else if (length > 400) {
                    ToastUtils.showLongToast("评论太长啦");
                    return;
                }

                // When not logged in, the text stays in the field and goes to onLoginRequired. The
                // dialog is not dismissed here; the listener only receives onEditorDismiss.
                if (!LoginManager.getInstance().isLoggedIn(context)) {
                    if (listener != null) {
                        listener.onLoginRequired(text, mentions);
                        listener.onEditorDismiss();
                    }
                    return;
                }
                // The field is cleared before onSubmit, and the listener receives the trimmed copy
                // held in text. The dialog itself stays open unless the listener closes it.
                commentEdit.setText("");
                if (listener != null) {
                    listener.onSubmit(text, mentions);
                    listener.onEditorDismiss();
                }
            }
        });
    }

    public void setListener(CommentEditListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while the dialog is already showing. Focus is requested before show(), and the
     * keyboard request is posted 150 ms after it.
     */
    public void showEditor() {
        if (!isShowing()) {
            if (commentEdit != null) {
                commentEdit.requestFocus();
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
            }
            show();
            if (listener != null) {
                listener.onShow();
            }
            showKeyboardDelayed();
        }
    }

    public void showEditorWithMentions(String[] mentions) {
        this.mentions = mentions;
        showEditor();
    }

    /**
     * The isShowing guard makes the inner block run once per showing, even though the dismiss
     * listener calls this method a second time.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            commentEdit.clearFocus();
            super.dismiss();
            if (listener != null) {
                listener.onEditorDismiss();
            }
            hideKeyboardDelayed();
        }
    }

    public EditText getCommentEdit() {
        return commentEdit;
    }

    public void setHint(String hint) {
        if (commentEdit != null) {
            commentEdit.setHint(hint);
        }
    }

    /**
     * Posts on the comment field's handler with a 150 ms delay. Show and hide use the same delay,
     * so they run in the order they were posted.
     */
    public void showKeyboardDelayed() {
        getCommentEdit().postDelayed(showKeyboardTask, 150);
    }

    public void hideKeyboardDelayed() {
        getCommentEdit().postDelayed(hideKeyboardTask, 150);
    }
}
