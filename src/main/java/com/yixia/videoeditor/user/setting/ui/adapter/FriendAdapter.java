/*
 * Shows SimpleUserBean items in a list with a single view type. Each holder fills the shared
 * friend row: avatar or default head, two text lines, a follow button bound through RelationHelper
 * with this adapter's callback, and a verified icon. Tapping a row opens OtherPageFragment for
 * that user's suid, started through the parent of parentFragment. setParentFragment must therefore
 * be called before any row is tapped.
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
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

public class FriendAdapter extends BaseItemAdapter {
    /**
     * Given to every follow-button binding, together with the row's adapter position.
     */
    private RelationHelper.RelationCallback listener;
    /**
     * Null until setParentFragment is called; the row click handler calls getParentFragment() on
     * it.
     */
    private BaseFragment parentFragment;


    public FriendAdapter(RelationHelper.RelationCallback listener) {
        this.listener = listener;
    }


    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type gets a UserHolder, matching getItemViewType's constant 0.
        return new UserHolder(parent);
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private class UserHolder extends ItemHolder {
        public LinearLayout rootLayout;
        public MpImageView avatarView;
        public TextView nickNameView;
        public TextView summaryView;
        public TextView statusView;
        public ImageView verifiedIcon;


        @Override
        public void bindData(Object data) {
            // Items must be SimpleUserBean; any other class throws ClassCastException here.
            bindUser((SimpleUserBean) data);
        }

        public UserHolder(View itemView) {
            super((ViewGroup) itemView, R.layout.mpuser_list_item_fragment_friend_common);
        }

        @Override
        protected void initView() {
            avatarView = (MpImageView) itemView.findViewById(R.id.icon);
            // Sets the avatar view to round bounds once per holder, not once per bind.
            avatarView.setRoundBound();
            verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_sina_v);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            statusView = (TextView) itemView.findViewById(R.id.status);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.user_recoment_root);
        }

        public void bindUser(final SimpleUserBean user) {
            if (user != null) {
                // The bean's nick goes to summaryView and its name to nickNameView. Each view is
                // hidden when its field is empty, so a recycled row does not show the previous
                // user's text.
                if (StringUtils.isNotEmpty(user.nick)) {
                    summaryView.setText(user.nick);
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(user.name)) {
                    nickNameView.setText(user.name);
                    nickNameView.setVisibility(View.VISIBLE);
                } else {
                    nickNameView.setVisibility(View.GONE);
                }
                // Uses the avatar URL when present; otherwise it falls back to the bundled default
                // head drawable.
                if (StringUtils.isNotEmpty(user.avatar)) {
                    PhotoUtils.setImage(avatarView, Uri.parse(user.avatar));
                } else {
                    PhotoUtils.setImage(avatarView, PhotoUtils.getResUri(R.drawable.mpuser_head_72));
                }
                // Passes the current adapter position so the relation callback can tell which
                // row's follow state changed.
                RelationHelper.bindFollowButtonWithFlag(getContext(), getAdapterPosition(), FriendAdapter.this.listener, statusView, user.suid, user.relation, user.avatar, false);
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, user.v);

                if (user != null && StringUtils.isNotEmpty(
                        user.avatar)) {
                    PhotoUtils.setImage(avatarView, Uri.parse(user.avatar));
                } else {
                    PhotoUtils.setImage(avatarView,
                            PhotoUtils.getResUri(
                                    R.drawable.mpuser_head_72));
                }

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose user has an empty suid do nothing when tapped.
                        if (user != null && StringUtils.isNotEmpty(user.suid)) {

                            // When the tapped user is the signed-in account, the arguments also
                            // carry showBack=true; for everyone else only the suid is passed. Both
                            // branches need parentFragment to sit inside a BaseFragment, since its
                            // parent is cast and asked to start the page.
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

    @Override
    public int getItemViewType(int position) {
        // A single layout is used for every row.
        return 0;
    }
}
