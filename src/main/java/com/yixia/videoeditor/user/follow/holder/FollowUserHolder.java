/*
 * Shows one "followed you" entry (a PoFollowMineBean) as a row with the first sender's avatar, a
 * nickname line with the name in bold, a verified badge, a time label and a follow button.
 * initView looks up the views and, through initListener, creates the row and avatar click
 * listeners once. Each bindMineBean call then points those same listeners at the new bean and
 * sender, so binding relies on initView having run first. Only the first entry of getFrom_users
 * drives the avatar, badge, follow button and avatar click, while the full list is passed on for
 * the name links.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.follow.listener.FollowItemClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowUserClickListener;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;
import com.yixia.videoeditor.user.follow.util.FollowMineStore;

import java.util.ArrayList;
import java.util.List;

public class FollowUserHolder extends ItemHolder {

    /**
     * Handed to RelationHelper.bindFollowButton together with the adapter position, so
     * follow-button events can be tied to this row.
     */
    private RelationHelper.RelationCallback exposureCallback;
    /**
     * Host fragment that both listeners and the FollowMineStore text helpers receive as their
     * navigation target.
     */
    private FollowMineFragment followCallback;
    private MpImageView avatarView;
    private TextView nicknameView;
    public ImageView verifiedIcon;
    private TextView descView;
    private TextView relationView;
    private RelativeLayout contentLayout;
    private FollowItemClickListener itemClickListener;
    private FollowUserClickListener userClickListener;

    /**
     * Any object that is not a PoFollowMineBean throws ClassCastException here; a null object
     * passes through to bindMineBean.
     */
    @Override
    public void bindData(Object object) {
        PoFollowMineBean bean = (PoFollowMineBean) object;
        bindMineBean(bean);
    }

    public FollowUserHolder(View itemView, FollowMineFragment host, RelationHelper.RelationCallback callback) {
        super((ViewGroup) itemView, R.layout.mpuser_follow_user_item);
        followCallback = host;
        exposureCallback = callback;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_sina_v);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        descView = (TextView) findViewById(R.id.tv_desc);
        relationView = (TextView) findViewById(R.id.tv_relation);
        contentLayout = (RelativeLayout) findViewById(R.id.mpuser_follow_user);
        // Listeners are created here, once per holder, and reused across rebinds; bindMineBean
        // only calls setup on them.
        initListener();
    }

    @Override
    public void initListener() {
        userClickListener = new FollowUserClickListener();
        itemClickListener = new FollowItemClickListener();
        contentLayout.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(userClickListener);
    }

    /**
     * A null user leaves the avatar click doing nothing, because FollowUserClickListener ignores
     * clicks when its user is null.
     */
    private void bindUser(CommonUserBean user) {
        userClickListener.setup(getContext(), user, followCallback);
    }


    public void bindMineBean(PoFollowMineBean bean) {
        // The row listener is set up before the null check, so a null bean leaves the row click as
        // a no-op instead of keeping the previous bean.
        itemClickListener.setup(getContext(), bean, followCallback);
        if (bean != null) {
            // Stays empty unless the first sender exists and has a non-empty avatar, so setImage
            // always receives a non-null string.
            String avatar = "";
            if (bean.getFrom_users() != null
                    && bean.getFrom_users().size() > 0
                    && bean.getFrom_users().get(0) != null) {
                if (StringUtils.isNotEmpty(bean.getFrom_users().get(0).getAvatar())) {
                    avatar = bean.getFrom_users().get(0).getAvatar();
                }
            }
            // With no usable first sender the avatar is reset and the avatar click cleared, but
            // the nickname, badge, time and follow button keep whatever a previous bind put there.
            if (bean.getFrom_users() == null
                    || bean.getFrom_users().isEmpty()
                    || bean.getFrom_users().get(0) == null) {
                PhotoUtils.setImage(avatarView, avatar);
                bindUser(null);
                return;
            }
            // An empty nickname skips this block, leaving the earlier text in nicknameView until
            // the name helpers below rewrite it.
            if (StringUtils.isNotEmpty(bean.getFrom_users().get(0).getNick())) {
                SpannableString enterDesString = new SpannableString(
                        getContext().getString(R.string.followmine_follow_user_format, bean.getFrom_users().get(0).getNick()));
                // For a 3-character nickname and a 12-character formatted string, the span covers
                // indices 0 to 3; the check only allows the span when the text is at least as long
                // as the nickname, which keeps the end index inside the text.
                int length = bean.getFrom_users().get(0).getNick().length();
                // Bold the nickname at the start of the formatted text
                if (enterDesString.toString().length() > 0 && enterDesString.toString().length() > length - 1) {
                    enterDesString.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nicknameView.setText(enterDesString);
            }
            if (bean.getFrom_users().size() > 0 && bean.getFrom_users().get(0) != null) {
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.getFrom_users().get(0).getV());
            }
            PhotoUtils.setImage(avatarView, avatar);
            // Clearing to an empty string keeps a recycled row from showing the previous entry's
            // time.
            if (StringUtils.isNotEmpty(bean.getFormat_time())) {
                descView.setText(bean.getFormat_time());
            } else {
                descView.setText("");
            }
            // A one-element list, so highlighting covers only the first sender's name.
            List<CommonUserBean> users = new ArrayList<>();
            users.add(bean.getFrom_users().get(0));
            FollowMineStore.highlightUserNames(followCallback, getContext(),
                    nicknameView,
                    getContext().getResources().getColor(R.color.color_24242C), users);

            // The follow button uses the first sender's suid, relation and avatar, keyed by the
            // current adapter position.
            RelationHelper.bindFollowButton(getContext(), getAdapterPosition(), exposureCallback, relationView,
                    bean.getFrom_users().get(0).getSuid(), bean.getFrom_users().get(0).getRelation(), bean.getFrom_users().get(0).getAvatar());
            // Unlike the highlight call, this receives every sender in getFrom_users, with null
            // for its fourth argument.
            FollowMineStore.bindUserNameLinks(getContext(),
                    nicknameView,
                    getContext().getResources().getColor(R.color.color_24242C),
                    null, bean.getFrom_users(), followCallback);
            // Done last, so the avatar click opens the same sender whose details were just shown.
            bindUser(bean.getFrom_users().get(0));
        }
    }
}
