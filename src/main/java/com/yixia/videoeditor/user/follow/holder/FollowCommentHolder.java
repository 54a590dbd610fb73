/*
 * Shows one row for a comment on a media item: the first sender's avatar and verified badge, a
 * comment line with the nick in bold, the media thumbnail and the time. Clicks on the row, the
 * avatar and the media are routed to listener objects. Views and listeners are created once in
 * initView. Each bind casts the data to PoFollowMineBean, fills the views, and then hands the
 * listeners this row's media, first sender and bean. The bold comment line is built for any
 * non-empty sender list, and FollowMineStore.bindCommentNickname then receives the first sender,
 * create_time, media and content.
 */
package com.yixia.videoeditor.user.follow.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.follow.util.FollowMineStore;
import com.yixia.videoeditor.user.follow.listener.FollowItemClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowMediaClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowUserClickListener;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;

/**
 * 评论了media的holder类
 */
public class FollowCommentHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView timeView;
    private TextView nicknameView;
    private MpImageView mediaView;
    /**
     * Not used when the views are found; it is only passed to listeners and FollowMineStore while
     * binding.
     */
    private FollowMineFragment fragment;

    /**
     * Each holder creates these once, and bindListenerData points them at the current bean on
     * every bind, so a recycled row does not keep the old targets.
     */
    private FollowUserClickListener userClickListener;
    private FollowMediaClickListener mediaClickListener;
    private FollowItemClickListener itemClickListener;
    private RelativeLayout rootLayout;
    private ImageView verifiedIcon;

    @Override
    public void bindData(Object data) {
        // Works only when the adapter binds PoFollowMineBean data here; other types fail at this
        // cast.
        bindMineBean((PoFollowMineBean) data);
    }

    public FollowCommentHolder(View parentView, FollowMineFragment fragment) {
        // The base constructor receives the parent, cast to ViewGroup, and the comment-row layout.
        super((ViewGroup) parentView, R.layout.mpuser_follow_mine_comment_item);
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_updatetime);
        mediaView = (MpImageView) findViewById(R.id.img_rigth);
        rootLayout = (RelativeLayout) findViewById(R.id.mpuser_follow_mine_comment);
        verifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        setupListeners();
    }

    /**
     * Depends on the views found above, so it stays the last step of initView.
     */
    private void setupListeners() {
        userClickListener = new FollowUserClickListener();
        mediaClickListener = new FollowMediaClickListener();
        itemClickListener = new FollowItemClickListener();
        rootLayout.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(userClickListener);
        mediaView.setOnClickListener(mediaClickListener);
    }

    /**
     * A null object_data or an empty from_users list gives the media or user listener a null
     * target.
     */
    private void bindListenerData(PoFollowMineBean bean) {

        mediaClickListener.setup(getContext(), bean.getObject_data() == null ? null : bean.getObject_data().getMedia(), fragment);
        userClickListener.setup(getContext(), bean.getFrom_users() == null || bean.getFrom_users().isEmpty() ? null : bean.getFrom_users().get(0), fragment);
        itemClickListener.setup(getContext(), bean, fragment);
    }

    public void bindMineBean(PoFollowMineBean bean) {
        // For a null bean nothing is updated, and the views keep the previous bind's content.
        if (null != bean) {
            // Stays empty unless object_data, its media and the pics are all present; the empty
            // value then goes to PhotoUtils.setImage.
            String mediaPic = "";
            String headUrl = "";
            if (bean.getObject_data() != null) {
                if (bean.getObject_data().getMedia() != null) {
                    if (bean.getObject_data().getMedia().getPics() != null) {
                        mediaPic = bean.getObject_data().getMedia().getPics().getPic();
                    }
                }
            }

            if (bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {

                if (bean.getFrom_users().get(0) != null && StringUtils.isNotEmpty(bean.getFrom_users().get(0).getAvatar())) {
                    headUrl = bean.getFrom_users().get(0).getAvatar();
                }
            }

            // Defaults to an empty string so the format below never receives a null content.
            String content = "";
            if (bean.getObject_data() != null && StringUtils.isNotEmpty(bean.getObject_data().getContent())) {
                content = bean.getObject_data().getContent();
            }

            // The comment line needs object_data; without it the text is set only by
            // bindCommentNickname below.
            if (bean.getObject_data() != null && bean != null && bean.getFrom_users() != null) {
                if (bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {
                    if (StringUtils.isNotEmpty(bean.getFrom_users().get(0).getNick())) {
                        // Fills the comment format with the first sender's nick and the content.
                        // Example: the nick "Amy" with the content "nice" fills both placeholders,
                        // and then the first 3 characters are made bold.
                        SpannableString spanbuilder = new SpannableString(getContext().getString(R.string
                                .followmine_comment_media_format, bean.getFrom_users().get(0).getNick(), content));
                        int len = bean.getFrom_users().get(0).getNick().length();
                        if (spanbuilder.toString().length() > 0) {
                            int length = spanbuilder.toString().length();
                            // length >= len holds here, so the span end len stays within the text,
                            // as setSpan requires. The bold always covers characters 0 to len.
                            if (length > len - 1)
                                spanbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        nicknameView.setText(spanbuilder);
                    }
                }
            }

            PhotoUtils.setImage(avatarView, headUrl, 2);
            PhotoUtils.setImage(mediaView, mediaPic, 2);
            if (bean != null && bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {
                // Uses one color resource for both color arguments. It passes object_data's
                // content as it is, not the local content, so a null content arrives as null
                // whenever object_data exists.
                FollowMineStore.bindCommentNickname(getContext(), nicknameView, getContext().getResources()
                        .getColor(R.color.color_24242C), getContext().getResources().getColor(R.color
                        .color_24242C), fragment, bean.getFrom_users().get(0), null, bean.getCreate_time(),
                        bean.getObject_data() == null ? null : bean.getObject_data().getMedia(), bean.getObject_data
                                () == null ? "" : bean.getObject_data().getContent());
            }

            // Also covers a layout without icon_sina_v. When there is no first sender, the badge
            // is left as the last bind set it.
            if (verifiedIcon != null && bean.getFrom_users() != null && bean.getFrom_users().size() > 0 && bean.getFrom_users().get(0) != null) {
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.getFrom_users().get(0).getV());
            }

            // The time is cleared when format_time is empty, so a reused row does not keep a stale
            // time.
            if (StringUtils.isNotEmpty(bean.getFormat_time())) {
                timeView.setText(bean.getFormat_time());
            } else {
                timeView.setText("");
            }

            // This runs last.
            bindListenerData(bean);
        }
    }
}
