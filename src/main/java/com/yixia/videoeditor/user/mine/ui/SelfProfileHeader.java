/*
 * Fills the signed-in user's own profile header with counts, avatar, verified icon and
 * description, and routes its buttons to settings, profile editing, the follow and fan lists, and
 * a balance page. isSelf, fixed at construction, shows or hides the settings button and decides
 * what the edit entry does. The constructor registers with FeedDeleteManager so that successful
 * deletions lower the displayed post count; release unregisters. setFragment must run before any
 * click that navigates.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.setting.ui.MyBalanceFragment;
import com.yixia.videoeditor.user.setting.ui.ProfileModifyActivity;
import com.yixia.videoeditor.user.setting.ui.SettingFragment;
import com.yixia.widget.toast.ToastUtils;

public class SelfProfileHeader extends ProfileHeader implements View.OnClickListener, FeedDeleteManager.DeleteCallbackListener {

    private TextView postCountView;
    private TextView followCountView;
    private TextView fansCountView;
    private BaseFragment fragment;
    private MpImageView avatarView;
    private RelativeLayout editInfoLayout;
    private RelativeLayout crashInfoLayout;
    private ImageView settingButton;
    private ImageView sinaVerifiedIcon;
    private TextView descView;
    /**
     * Raw post count from the last bindUser, lowered locally by onDeleteResult; each bindUser
     * overwrites it.
     */
    private long mediasCount = 0;
    /**
     * Assigned in the constructor before bindViews, which reads it.
     */
    private boolean isSelf;
    private long lastPreviewTime = 0;
    private Context context;

    public SelfProfileHeader(Context context, View headerView, boolean isSelf, String suid) {
        this.context = context;
        this.isSelf = isSelf;
        bindViews(headerView);
        bindListeners();
        // The registration lasts until release or unregisterDeleteListener is called.
        FeedDeleteManager.getInstance().register(this);
    }

    private void bindViews(View headerView) {
        settingButton = (ImageView) headerView.findViewById(R.id.img_setting);
        // INVISIBLE hides the button on other profiles while keeping its space in the layout.
        settingButton.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        postCountView = (TextView) headerView.findViewById(R.id.tv_post);
        followCountView = (TextView) headerView.findViewById(R.id.tv_follow);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_fans);
        editInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_edit_userinfo);
        crashInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_crash_userinfo);
        avatarView = (MpImageView) headerView.findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        sinaVerifiedIcon = (ImageView) headerView.findViewById(R.id.icon_sina_v);

        headerView.findViewById(R.id.post_layout).setOnClickListener(this);
        headerView.findViewById(R.id.fans_layout).setOnClickListener(this);
        headerView.findViewById(R.id.follow_layout).setOnClickListener(this);

        descView = (TextView) headerView.findViewById(R.id.tv_desc);
    }

    private void bindListeners() {
        // The edit and balance layouts are null-checked because findViewById returns null when the
        // header layout lacks them; the other views are used unchecked.
        if (editInfoLayout != null) {
            editInfoLayout.setOnClickListener(this);
        }
        if (crashInfoLayout != null) {
            crashInfoLayout.setOnClickListener(this);
        }
        fansCountView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_setting) {
            // Players are released only before opening settings; the other branches navigate
            // without releasing.
            PlayerManager.getInstance().releaseAll();
            fragment.start(new SettingFragment());
        } else if (id == R.id.rl_edit_userinfo) {
            // A non-self header only shows a toast reading "follow" instead of opening the editor.
            if (isSelf) {
                fragment.startActivityForResult(new Intent(fragment.getActivity(), ProfileModifyActivity.class), 0x100);
            } else {
                ToastUtils.showToast("关注");
            }
        } else if (id == R.id.tv_follow || id == R.id.follow_layout) {
            //start Follow list Fragment
            FollowFragment followFragment = new FollowFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // Both lists take the signed-in account's suid from AccountManager, whichever profile
            // is shown.
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            followFragment.setArguments(bundle);
            fragment.start(followFragment);
        } else if (id == R.id.tv_fans || id == R.id.fans_layout) {
            //start Fan list Fragment
            FansFragment fansFragment = new FansFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            fansFragment.setArguments(bundle);
            fragment.start(fansFragment);
        } else if (id == R.id.rl_crash_userinfo) {
            fragment.start(new MyBalanceFragment());
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindUser(final POUser user) {
        // A non-null user fills every field and gives the avatar a new preview listener. A null
        // user resets the counts and mediasCount to 0 and clears the description text without
        // changing its visibility or the avatar listener.
        if (user != null) {

            postCountView.setText(DeviceUtils.parseCount(user.getMedias_count()));
            this.mediasCount = user.getMedias_count();
            followCountView.setText(DeviceUtils.parseCount(user.getFriends_count()));
            fansCountView.setText(DeviceUtils.parseCount(user.getFollowers_count()));

            PhotoUtils.setImage(avatarView, user.getAvatar(), 2);
            // A new listener is made on each bind and captures this call's user, so the preview
            // shows the avatar bound most recently.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防抖
                    if (System.currentTimeMillis() - lastPreviewTime > 500) {
                        // A tap 400 ms after the last accepted one fails the check above and
                        // leaves lastPreviewTime unchanged.
                        lastPreviewTime = System.currentTimeMillis();
                        Intent intent = new Intent(context, ImagePreviewActivity.class);
                        intent.putExtra("image", user.getAvatar());
                        intent.putExtra("position", 0);
                        int[] location = new int[2];
                        avatarView.getLocationOnScreen(location);
                        intent.putExtra("locationX", location[0]);
                        intent.putExtra("locationY", location[1]);
                        intent.putExtra("width", avatarView.getWidth());
                        intent.putExtra("height", avatarView.getHeight());
                        // The cast below needs context to be an Activity; zero animation ids turn
                        // off the default window transition.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            });
            VerifiedIconUtils.setVerifiedIcon(sinaVerifiedIcon, user.getV());
            if (StringUtils.isNotEmpty(user.getDesc())) {
                descView.setText(user.getDesc());
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        } else {
            postCountView.setText(String.valueOf(0));
            this.mediasCount = 0;
            followCountView.setText(String.valueOf(0));
            fansCountView.setText(String.valueOf(0));
            VerifiedIconUtils.setVerifiedIcon(sinaVerifiedIcon, 0);
            descView.setText("");
        }
    }

    /**
     * Public so callers can stop delete callbacks on their own; release also calls it.
     */
    public void unregisterDeleteListener() {
        FeedDeleteManager.getInstance().unregister(this);
    }

    @Override
    public void release() {
        unregisterDeleteListener();
    }

    @Override
    public void onDeleteResult(int position, String id, boolean success) {
        // Failed deletions leave both the counter and the text alone.
        if (postCountView != null && success) {
            // Decrements only on a successful delete. mediasCount may go below zero,
            // but the text never shows less than 0.
            mediasCount = mediasCount - 1;
            // Example: with 3 posts, one successful delete gives mediasCount 2, and parseCount(2)
            // is shown; from 1 the count reaches 0 and the else branch shows 0.
            if (mediasCount > 0) {
                postCountView.setText(DeviceUtils.parseCount(mediasCount));
            } else {
                postCountView.setText(DeviceUtils.parseCount(0L));
            }
        }

    }
}
