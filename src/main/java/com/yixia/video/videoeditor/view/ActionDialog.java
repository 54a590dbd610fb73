/*
 * Bottom action sheet built from one inflated layout in which each option is a view with its own
 * id. The visibility setters show or hide single items by id through setItemVisible. bindItems
 * walks the whole content tree and gives one shared click listener to every clickable view that
 * has an id, except the cancel button, whose own handler forwards to that listener or else
 * dismisses. setItemClickListener binds, then shows, and onCreate sizes the window from fullScreen
 * or fullWidth.
 */
package com.yixia.video.videoeditor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.video.videoeditor.uilibs.R;

/**
 * 底部操作弹窗：上面一排分享渠道，下面一排操作（举报、删除、收藏、拉黑、私信等），最下面取消。
 * <p>
 * 各项默认只显示分享渠道和复制链接，其余用 setXxxVisible 打开。点击由外面的监听统一处理，
 * 监听按被点视图的 id 区分各项；setItemClickListener 绑好监听后弹出。
 */
public class ActionDialog extends Dialog {
    private final View contentView;
    /**
     * Fixed at construction and read only in onCreate.
     */
    private final boolean fullScreen;
    /**
     * May be set before or after the window exists: setFullWidth widens the window at once, and
     * onCreate applies the width again.
     */
    private boolean fullWidth;
    /**
     * Null until bindItems runs; decides what the cancel button does.
     */
    private View.OnClickListener itemClickListener;

    /**
     * @param fullScreen true 时盖住整个屏幕（全屏播放时用），否则为底部面板
     */
    public ActionDialog(Context context, boolean fullScreen) {
        super(context, R.style.ActionSheetDialog);
        this.fullScreen = fullScreen;
        contentView = View.inflate(context, R.layout.mpuilibs_dialog_action, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, cancel goes to it with its own id, and the dialog is not
                // dismissed here; without one, cancel only dismisses.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // fullScreen takes precedence over fullWidth; with neither set, the window keeps the
            // size given by its style.
            if (fullScreen) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (fullWidth) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Changes to the attributes object take effect only once they are set back on the
            // window.
            window.setAttributes(lp);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * 宽度撑满屏幕
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        Window window = getWindow();
        // Passing false only clears the flag; a window that is already widened keeps its width.
        if (window != null && fullWidth) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 绑定各项的点击监听并弹出
     */
    public void setItemClickListener(View.OnClickListener listener) {
        // Binding comes before show, so every item has its listener when the sheet appears.
        bindItems(listener);
        show();
    }

    protected void bindItems(View.OnClickListener listener) {
        this.itemClickListener = listener;
        bindClick(contentView, listener);
    }

    /**
     * 给所有带 id 的可点项设监听（取消按钮已单独处理）
     */
    private void bindClick(View view, View.OnClickListener listener) {
        // Only views clickable at bind time get the listener, so a container with an id that is
        // not clickable is skipped. Hidden items are bound too, so showing them later needs no
        // rebinding.
        if (view.getId() != View.NO_ID && view.getId() != R.id.cancel_button && view.isClickable()) {
            view.setOnClickListener(listener);
        }
        // Recursion reaches items nested inside rows and containers.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClick(group.getChildAt(i), listener);
            }
        }
    }

    protected void setItemVisible(int id, boolean visible) {
        View item = contentView.findViewById(id);
        // An id that is not in the layout is ignored.
        if (item != null) {
            item.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 分享渠道一排
     */
    public void setShareVisible(boolean visible) {
        setItemVisible(R.id.mpuilibs_action_share_layout, visible);
    }

    public void setDeleteVisible(boolean visible) {
        setItemVisible(R.id.video_delete, visible);
    }

    public void setReportVisible(boolean visible) {
        setItemVisible(R.id.report_video, visible);
    }

    public void setDownloadVisible(boolean visible) {
        setItemVisible(R.id.downloadVideo, visible);
    }

    public void setCollectVisible(boolean visible) {
        setItemVisible(R.id.collection, visible);
    }

    public void setCancelCollectVisible(boolean visible) {
        setItemVisible(R.id.canclecollection, visible);
    }

    /**
     * 屏蔽作者
     */
    public void setBlockVisible(boolean visible) {
        setItemVisible(R.id.relation_user, visible);
    }

    public void setCopyLinkVisible(boolean visible) {
        setItemVisible(R.id.copy_url, visible);
    }

    public void setNotLikeVisible(boolean visible) {
        setItemVisible(R.id.not_like, visible);
    }

    /**
     * 拉黑项；blacked 为 1 时对方已被拉黑，显示“取消拉黑”
     */
    public void setBlackItemVisible(boolean visible, int blacked) {
        setItemVisible(R.id.tv_add_black, visible);
        // The label changes whatever the visible flag is: 1 gives the unblock text, and any other
        // value gives the block text.
        TextView blackView = (TextView) contentView.findViewById(R.id.tv_add_black);
        blackView.setText(blacked == 1 ? R.string.mpuilibs_action_unblack : R.string.mpuilibs_action_black);
    }

    /**
     * 显示私信项
     */
    public void showChatItem() {
        // Shows the item only; no method here hides it again.
        setItemVisible(R.id.tv_start_chat, true);
    }
}
