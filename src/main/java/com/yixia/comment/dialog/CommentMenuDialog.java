/*
 * Shows a bottom menu dialog at full screen width with resend, delete and cancel entries. The
 * caller sets a MenuListener and then shows the dialog. onCreate inflates the layout and routes
 * all three entries to onClick, which first dismisses the dialog and then reports resend or delete
 * to the listener; cancel only dismisses.
 */
package com.yixia.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yixia.comment.R;

/**
 * 评论重发对话框
 */
public class CommentMenuDialog extends Dialog implements View.OnClickListener {

    private TextView resendView;
    private TextView deleteView;
    private TextView cancelView;
    private Context context;
    /**
     * Optional; when it is null, resend and delete only close the dialog.
     */
    private MenuListener listener;

    public CommentMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_resend_menu);

        // Stretches the window to the screen width at content height; together with the bottom
        // gravity set in show, this places the menu as a sheet along the bottom edge.
        setFullWidth();
        setCanceledOnTouchOutside(true);

        resendView = (TextView) findViewById(R.id.tv_resend_comment);
        deleteView = (TextView) findViewById(R.id.tv_delete_comment);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        resendView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal happens before the callback, so a listener that opens another dialog does so
        // after this one is already closing.
        if (id == R.id.tv_resend_comment) {
            if (isShowing()) {
                dismiss();
            }
            if (listener != null) {
                listener.onResend();
            }
        } else if (id == R.id.tv_delete_comment) {
            if (isShowing()) {
                dismiss();
            }
            if (listener != null) {
                listener.onDelete();
            }
        } else if (id == R.id.tv_cancel) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public void setFullWidth() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // Gravity is set on every call, before the window is displayed.
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

    public interface MenuListener {
        void onResend();
        void onDelete();
    }
}
