/*
 * Shows a two-button popup for a comment and reports which button was tapped to an
 * OnActionListener. The right button reads 删除 when the current account's suid equals the feed
 * author's id and 举报 otherwise, and that same owner flag is passed with every action.
 */
package com.yixia.miaopai.detailv2.comp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.mpfeed.R;

/**
 * 评论点击的弹出框
 */

public class CommentPopup implements View.OnClickListener {
    public interface OnActionListener {
        void onAction(CommentPopup sender, int id, boolean owner);
    }

    private final PopupWindow popupWindow;
    OnActionListener listener;
    private final boolean isOwner;

    public CommentPopup(Context context, String feedUserId, OnActionListener listener) {
        this.listener = listener;
        // feedUserId must be non-null, since equals is called on it; a null current suid just
        // makes isOwner false.
        this.isOwner = feedUserId.equals(AccountManager.getInstance().getSuid());

        View root = View.inflate(context, R.layout.feedv2_detail_comment_popwindow, null);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textViewLeft = root.findViewById(R.id.feed_detail_comment_popwindow_left);
        TextView textViewRight = root.findViewById(R.id.feed_detail_comment_popwindow_right);

        if (isOwner) {
            textViewRight.setText("删除");
        } else {
            textViewRight.setText("举报");
        }

        textViewLeft.setOnClickListener(this);
        textViewRight.setOnClickListener(this);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Focus, outside touch and a background drawable together let a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAt(View v) {
        final int[] location = new int[2];
        v.getLocationOnScreen(location);

        int xIndent = ConvertToUtils.dp2Px(60.5f);

        // Centers on the view, shifted left by xIndent, and aligns with the view's top; for a view
        // at x=100 with width 200 and an xIndent of 121, the left edge lands at 100+100-121=79.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - xIndent, location[1]);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Action id 0 is the left button; any other view, including the right one, yields 1.
        if (v.getId() == R.id.feed_detail_comment_popwindow_left) {
            if (listener != null) {
                listener.onAction(this, 0, isOwner);
            }
        } else {
            if (listener != null) {
                listener.onAction(this, 1, isOwner);
            }
        }
    }
}
