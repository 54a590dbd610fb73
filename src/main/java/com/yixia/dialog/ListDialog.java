/*
 * A bottom sheet dialog asking whether to unfollow a user. The constructor decides whether the
 * third argument is an image address, shown as the avatar, or a nickname, put into the prompt
 * text. Both option views route through onClick, which calls the optional listener and then always
 * dismisses. The show method places the window at the bottom with full width unless a gravity is
 * already set, which is what showAtGravity does before it calls show.
 */
package com.yixia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.example.mp_business.R;

/**
 * 取消关注的底部选项窗。第三个参数是用户头像地址或用户昵称：地址显示成头像，昵称显示在提示里。
 * 点"不再关注"(tv_unfollow)或"取消"(tv_cancel)都先交给监听，再关闭窗口
 */
public class ListDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener itemClickListener;

    public ListDialog(Context context, int theme, String userInfo) {
        super(context, theme);
        setContentView(R.layout.dialog_list);
        MpImageView avatar = (MpImageView) findViewById(R.id.dialog_avatar);
        TextView titleText = (TextView) findViewById(R.id.dialog_title);
        // Only strings starting with http, res: or file: count as image addresses. For example,
        // "file:/a.jpg" is shown as the avatar with the plain tip, while "abc" hides the avatar
        // and is put into the user tip.
        if (!TextUtils.isEmpty(userInfo) && (userInfo.startsWith("http") || userInfo.startsWith("res:") || userInfo.startsWith("file:"))) {
            avatar.setImageURI(userInfo);
            titleText.setText(R.string.dialog_unfollow_tip);
        } else {
            avatar.setVisibility(View.GONE);
            // A null or empty value falls back to the plain tip, so the formatted tip is never
            // filled with an empty name.
            titleText.setText(TextUtils.isEmpty(userInfo) ? context.getString(R.string.dialog_unfollow_tip)
                    : context.getString(R.string.dialog_unfollow_user_tip, userInfo));
        }
        findViewById(R.id.tv_unfollow).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 贴在屏幕的某一边显示，宽度占满
     */
    public void showAtGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The NO_GRAVITY check keeps the gravity that showAtGravity set before calling show,
        // instead of forcing it to the bottom.
        if (window != null && window.getAttributes().gravity == Gravity.NO_GRAVITY) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
        // The listener runs first, while the dialog is still showing; the dialog closes whether or
        // not a listener is set.
        dismiss();
    }
}
