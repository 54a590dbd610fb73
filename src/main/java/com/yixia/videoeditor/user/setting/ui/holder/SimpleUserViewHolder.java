package com.yixia.videoeditor.user.setting.ui.holder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

/**
 * @说明：公用的有头像 和 加关注的 的列表viewholder
 */

public class SimpleUserViewHolder extends ItemHolder {

    /**
     * Row for a user with avatar, follow button and reason; tapping the row opens that user's
     * page.
     */
    public MpImageView avatar;
    public ImageView sinaVIcon;
    public TextView nickname, summary;
    public TextView statusText, reasonText;
    public LinearLayout rootLayout;
    public BaseFragment fragment;
    public RelationHelper.RelationCallback relationCallback;

    @Override
    public void bindData(Object data) {
        bindBean(((SimpleUserBean) data));
    }

    public SimpleUserViewHolder(View view) {
        super((ViewGroup) view, R.layout.mpuser_list_item_fragment_friend_common);
    }

    /**
     * Required before any row click, because the click handler starts the page through this
     * fragment's parent.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setRelationCallback(RelationHelper.RelationCallback relationCallback) {
        this.relationCallback = relationCallback;
    }

    @Override
    protected void initView() {
        avatar = (MpImageView) itemView.findViewById(R.id.icon);
        avatar.setRoundBound();
        sinaVIcon = (ImageView) itemView.findViewById(R.id.icon_sina_v);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        summary = (TextView) itemView.findViewById(R.id.tv_summary);
        statusText = (TextView) itemView.findViewById(R.id.status);
        reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.user_recoment_root);
    }

    public void bindBean(final SimpleUserBean bean) {
        if (bean != null) {
            // Empty fields other than the reason are skipped, so the view keeps whatever it showed before.
            if (StringUtils.isNotEmpty(bean.avatar))
                PhotoUtils.setImage(avatar, bean.avatar);
            if (StringUtils.isNotEmpty(bean.nick))
                summary.setText(bean.nick);
            if (StringUtils.isNotEmpty(bean.reason)) {
                reasonText.setVisibility(View.VISIBLE);
                reasonText.setText(bean.reason);
            } else {
                reasonText.setVisibility(View.GONE);
            }
            nickname.setVisibility(View.GONE);

            // The adapter position and the callback go to RelationHelper so that follow state
            // changes can be reported back for this row.
            RelationHelper.bindFollowButtonWithFlag(getContext(), getAdapterPosition(), relationCallback, statusText, bean.suid, bean.relation, bean.avatar, false);
            VerifiedIconUtils.setVerifiedIcon(sinaVIcon, bean.v);
            if (StringUtils.isNotEmpty(bean.desc))
                nickname.setText(bean.desc);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a suid do nothing on click.
                    if (null != bean && StringUtils.isNotEmpty(bean.suid)) {
                        // The current user's own row gets "showBack" set to true; other users get
                        // only the suid.
                        if (StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid()) && bean.suid.equals(AccountManager.getInstance().getCurrentUser().getSuid())) {
                            Fragment fragment = new OtherPageFragment();
                            Bundle args = new Bundle();
                            args.putBoolean("showBack", true);
                            args.putString("suid", bean.suid);
                            fragment.setArguments(args);
                            ((BaseFragment) SimpleUserViewHolder.this.fragment.getParentFragment()).start((ManagedFragment) fragment);
                        } else {
                            Fragment fragment = new OtherPageFragment();
                            Bundle args = new Bundle();
                            args.putString("suid", bean.suid);
                            fragment.setArguments(args);
                            ((BaseFragment) SimpleUserViewHolder.this.fragment.getParentFragment()).start((ManagedFragment) fragment);
                        }
                    }
                }
            });
        }
    }
}
