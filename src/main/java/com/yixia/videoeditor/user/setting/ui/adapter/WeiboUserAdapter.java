/*
 * Shows WeiboUserBean items in the shared friend row layout, using a single view type. Each bind
 * fills the description and nick lines, the avatar, a follow button through RelationHelper with
 * this adapter's callback, and a verified icon. Tapping a row opens OtherPageFragment for that
 * user's suid through the parent of parentFragment. setParentFragment must therefore be called
 * before any tap.
 */
package com.yixia.videoeditor.user.setting.ui.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;
import com.yixia.videoeditor.user.setting.ui.po.WeiboUserBean;

public class WeiboUserAdapter extends BaseItemAdapter {
    /**
     * Given to every follow-button binding, together with the row's adapter position.
     */
    private RelationHelper.RelationCallback listener;
    /**
     * Null until setParentFragment is called; the row click handler calls getParentFragment() on
     * it.
     */
    private BaseFragment parentFragment;

    public WeiboUserAdapter(RelationHelper.RelationCallback listener) {
        this.listener = listener;
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type gets a WeiboUserHolder, matching getItemViewType's constant 0.
        return new WeiboUserHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private class WeiboUserHolder extends ItemHolder {
        public LinearLayout rootLayout;
        public MpImageView avatarView;
        public TextView nickNameView;
        public TextView summaryView;
        public TextView statusView;
        public ImageView verifiedIcon;


        @Override
        public void bindData(Object data) {
            // Items must be WeiboUserBean; any other class throws ClassCastException here.
            bindUser((WeiboUserBean) data);
        }

        public WeiboUserHolder(View itemView) {
            // Reuses the same row layout as FriendAdapter, so the view ids found in initView are
            // shared.
            super((ViewGroup) itemView, R.layout.mpuser_list_item_fragment_friend_common);
        }

        @Override
        protected void initView() {
            avatarView = (MpImageView) itemView.findViewById(R.id.icon);
            avatarView.setRoundBound();
            verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_sina_v);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            statusView = (TextView) itemView.findViewById(R.id.status);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.user_recoment_root);
        }

        public void bindUser(final WeiboUserBean user) {
            if (user != null) {
                // Hidden first because holders are recycled; shown again only when the field is
                // non-empty. Here user.desc fills summaryView and user.nick fills nickNameView.
                summaryView.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(user.desc)) {
                    summaryView.setText(user.desc);
                    summaryView.setVisibility(View.VISIBLE);
                }
                nickNameView.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(user.nick)) {
                    nickNameView.setText(user.nick);
                    nickNameView.setVisibility(View.VISIBLE);
                }
                // Unlike FriendAdapter, an empty avatar passes Uri.parse("") here rather than the
                // bundled default head resource.
                if (StringUtils.isNotEmpty(user.avatar)) {
                    PhotoUtils.setImage(avatarView, Uri.parse(user.avatar));
                } else {
                    PhotoUtils.setImage(avatarView, Uri.parse(""));
                }
                // Passes the current adapter position so the relation callback can tell which
                // row's follow state changed.
                RelationHelper.bindFollowButtonWithFlag(getContext(), getAdapterPosition(), listener, statusView, user.suid, user.relation, user.avatar, false);
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, user.v);


                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose user has an empty suid do nothing when tapped.
                        if (user != null && StringUtils.isNotEmpty(user.suid)) {

                            // When the tapped user is the signed-in account, the arguments also
                            // carry showBack=true; otherwise only the suid is passed. Either way,
                            // parentFragment's parent is cast to BaseFragment to start the page.
                            if (StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid()) && user.suid.equals(AccountManager.getInstance().getCurrentUser().getSuid())) {
                                OtherPageFragment otherPageFragment = new OtherPageFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("showBack", true);
                                args.putString("suid", user.suid);
                                otherPageFragment.setArguments(args);
                                ((BaseFragment) parentFragment.getParentFragment()).start(otherPageFragment);
                            } else {
                                OtherPageFragment otherPageFragment = new OtherPageFragment();
                                Bundle args = new Bundle();
                                args.putString("suid", user.suid);
                                otherPageFragment.setArguments(args);
                                ((BaseFragment) parentFragment.getParentFragment()).start(otherPageFragment);

                            }
                        }
                    }
                });


            }
        }

    }
}
