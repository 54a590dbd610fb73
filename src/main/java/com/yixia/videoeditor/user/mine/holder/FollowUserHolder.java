/*
 * Binds one user into a row of the follow list and turns taps into navigation. bindUser fills in
 * the avatar, name, description and verified badge. It hands the follow button to RelationHelper
 * together with the row's adapter position and the callback given by the adapter. It also makes
 * both the avatar and the whole row open that user's page. openUserPage pushes a page fragment
 * through the host fragment passed to the constructor.
 */
package com.yixia.videoeditor.user.mine.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.mine.ui.MyPageFragment;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;

public class FollowUserHolder extends ItemHolder {
    private MpImageView avatarView;
    private TextView nickView;
    private TextView descView;
    private TextView relationView;
    private ImageView sinaVIcon;
    private RelativeLayout itemLayout;
    private RelationHelper.RelationCallback listener;
    private BaseFragment fragment;


    @Override
    public void bindData(Object data) {
        // Items in this list are expected to be CommonUserBean; anything else fails the cast.
        bindUser((CommonUserBean) data);
    }

    public FollowUserHolder(View view, RelationHelper.RelationCallback listener, BaseFragment fragment) {
        // The adapter passes its parent ViewGroup here, which is what makes the cast hold.
        super((ViewGroup) view, R.layout.mpuser_follow_user_item);
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        nickView = (TextView) findViewById(R.id.tv_nickname);
        descView = (TextView) findViewById(R.id.tv_desc);
        relationView = (TextView) findViewById(R.id.tv_relation);
        sinaVIcon = (ImageView) findViewById(R.id.icon_sina_v);
        itemLayout = (RelativeLayout) findViewById(R.id.mpuser_follow_user);
    }

    public void bindUser(final CommonUserBean user) {

        // A null user leaves the views and click listeners from the previous bind untouched.
        if (user != null) {
            PhotoUtils.setImage(avatarView, user.getAvatar(), 2);
            // An empty nick falls back to a fixed default name so the row does not show a blank
            // name.
            nickView.setText(StringUtils.isNotEmpty(user.getNick()) ? user.getNick() : "秒拍");
            descView.setText(user.getDesc());
            VerifiedIconUtils.setVerifiedIcon(sinaVIcon, user.getV());
            // Passes the row position taken at bind time along with the user id, current relation
            // and avatar, so the follow button acts on this user.
            RelationHelper.bindFollowButton(getContext(), getAdapterPosition(), listener, relationView, user.getSuid(), user.getRelation(), user.getAvatar());
            // Listeners are set again on each bind, replacing those of the recycled row's previous
            // user.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserPage(user);
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserPage(user);
                }
            });

        }

    }

    public void openUserPage(CommonUserBean user) {
        // A user without a suid opens nothing.
        if (user != null && StringUtils.isNotEmpty(user.getSuid())) {
            BaseFragment userPageFragment = null;
            // Compared against the logged-in account's id. A match opens the own-profile page with
            // the showBack flag, and any other id opens the other-user page keyed by suid.
            if (user.getSuid().equals(AccountManager.getInstance().getSuid())) {
                Logger.e("jdoe", "--------->进入自己的个人页面");
                //用户自己的个人页
                userPageFragment = new MyPageFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBack", true);
                userPageFragment.setArguments(bundle);
            } else {
                //他人的个人页
                userPageFragment = new OtherPageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("suid", user.getSuid());
                userPageFragment.setArguments(bundle);
                Logger.e("jdoe", "--------->进入其他人的个人页面");
            }
            if (userPageFragment != null) {
                fragment.start(userPageFragment);
            }
        }
    }
}
