/*
 * Shows the current user's card: avatar, nickname, and a profile link built by ShareLinks from the
 * user's suid. When no one is signed in, the views keep what the layout gives them.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.base.ShareLinks;
import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;

/**
 * 我的名片：头像、昵称和个人页链接，别人用链接打开我的个人页
 */
public class QrCodeFragment extends TitleBarFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_fragment_qrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.setting_qrcode_title);
        MpImageView avatar = view.findViewById(R.id.qrcode_avatar);
        TextView nick = view.findViewById(R.id.qrcode_nick);
        TextView link = view.findViewById(R.id.qrcode_link);
        POUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            // A null or empty avatar URL is never passed to PhotoUtils, so the layout's default
            // image stays.
            if (user.getAvatar() != null && user.getAvatar().length() > 0) {
                PhotoUtils.setImage(avatar, user.getAvatar());
            }
            nick.setText(user.getNick());
            link.setText(ShareLinks.getShareUrl(user.getSuid()));
        }
    }
}
