/*
 * ActionDialog variant adding show(listener), which binds the shared item listener and shows the
 * sheet, and setMenuListener, which first reveals the friend-share and unfollow items.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.R;

/**
 * 帖子的分享菜单：分享渠道加帖子操作（删除、举报、收藏、不感兴趣等）
 */
public class ShareMenuDialog extends ActionDialog {

    public ShareMenuDialog(Context context, boolean fullScreen) {
        super(context, fullScreen);
    }

    /**
     * 帖子菜单：除 setXxxVisible 设的各项外，还有“站内好友”和“取消关注”；绑定各项的点击监听并弹出
     */
    public void setMenuListener(View.OnClickListener listener) {
        setItemVisible(R.id.share_friend, true);
        setItemVisible(R.id.cancle_fllow, true);
        // Those items are shown before binding; bindItems also binds hidden items.
        show(listener);
    }

    /**
     * 绑定各项的点击监听并弹出
     */
    public void show(View.OnClickListener listener) {
        bindItems(listener);
        show();
    }
}
