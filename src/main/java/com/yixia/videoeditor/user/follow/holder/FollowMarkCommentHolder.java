/*
 * Shows one row for a like-and-comment message: the first sender's avatar and verified badge, a
 * formatted line with the nick in bold and the content, the media thumbnail and the time. Clicks
 * on the avatar, the media and the row go to listener objects. initView finds the views and
 * creates the listeners once per holder. Each bindData casts to PoFollowMineBean, refreshes every
 * view, and ends by pointing the listeners at this row's media, first sender and bean. The
 * formatted line uses its own string resource with the nick and the content, and
 * FollowMineStore.bindCommentNickname then receives the first sender, create_time, media and
 * content.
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
 * 赞和评论holder类
 */
public class FollowMarkCommentHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView timeView;
    private TextView nicknameView;
    private MpImageView mediaView;
    /**
     * Used only while binding, as an argument to the listeners and to FollowMineStore.
     */
    private FollowMineFragment fragment;
    /**
     * Built once per holder; each bind calls setup on them again so that clicks on a recycled row
     * target the new bean.
     */
    private FollowUserClickListener userClickListener;
    private FollowMediaClickListener mediaClickListener;
    private FollowItemClickListener itemClickListener;
    private RelativeLayout rootLayout;
    private ImageView verifiedIcon;

    @Override
    public void bindData(Object data) {
        // Only PoFollowMineBean data can be bound; anything else throws at this cast.
        bindMineBean((PoFollowMineBean) data);
    }

    public FollowMarkCommentHolder(View parentView, FollowMineFragment fragment) {
        // Inflates the mark-comment layout into the parent, which must be a ViewGroup for this
        // cast.
        super((ViewGroup) parentView, R.layout.mpuser_following_markcomment_item);
        this.fragment = fragment;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_updatetime);
        mediaView = (MpImageView) findViewById(R.id.img_rigth);
        rootLayout = (RelativeLayout) findViewById(R.id.mpuser_markcomment_rootview);
        verifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        setupListeners();
    }

    /**
     * Has to follow the findViewById calls, because it sets the listeners on those views.
     */
    private void setupListeners() {
        userClickListener = new FollowUserClickListener();
        mediaClickListener = new FollowMediaClickListener();
        itemClickListener = new FollowItemClickListener();
        avatarView.setOnClickListener(userClickListener);
        mediaView.setOnClickListener(mediaClickListener);
        rootLayout.setOnClickListener(itemClickListener);
    }

    /**
     * A null object_data gives null media, and a missing first user in from_users gives a null
     * user.
     */
    private void bindListenerData(PoFollowMineBean bean) {

        mediaClickListener.setup(getContext(), bean.getObject_data() == null ? null : bean.getObject_data().getMedia(), fragment);
        userClickListener.setup(getContext(), bean.getFrom_users() == null || bean.getFrom_users().isEmpty() ? null : bean.getFrom_users().get(0), fragment);
        itemClickListener.setup(getContext(), bean, fragment);
    }

    public void bindMineBean(PoFollowMineBean bean) {
        // Returns early for a null bean, leaving the row as the previous bind left it.
        if (null != bean) {
            // An empty default is kept when object_data, media or pics is missing, and
            // PhotoUtils.setImage receives that empty string.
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
            // Stays an empty string when there is no object_data or its content is empty, so the
            // format never gets null.
            String content = "";

            if (bean.getObject_data() != null && StringUtils.isNotEmpty(bean.getObject_data().getContent())) {
                content = bean.getObject_data().getContent();
            }

            // Without object_data no formatted line is built, and nicknameView is set only by
            // bindCommentNickname below.
            if (bean.getObject_data() != null && bean.getFrom_users() != null) {
                if (bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {
                    if (StringUtils.isNotEmpty(bean.getFrom_users().get(0).getNick())) {
                        // Places the first sender's nick and the content into the mark-comment
                        // format.
                        SpannableString spanbuilder = new SpannableString(getContext().getString(R.string
                                .folliwmine_mark_comment_format, bean.getFrom_users().get(0).getNick(), content));
                        int len = bean.getFrom_users().get(0).getNick().length();
                        if (spanbuilder.toString().length() > 0) {
                            int length = spanbuilder.toString().length();
                            // The check means length >= len, so the span end len fits the text.
                            // Example: the nick "Li" gives len 2, and characters 0 to 2 become
                            // bold.
                            if (length > len - 1)
                                spanbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        nicknameView.setText(spanbuilder);
                    }
                }
            }

            PhotoUtils.setImage(avatarView, headUrl, 2);
            PhotoUtils.setImage(mediaView, mediaPic, 2);
            // Skipped when there are no senders; the spannable text above is then the only
            // nickname text this bind sets.
            if (bean != null && bean.getFrom_users() != null && bean.getFrom_users().size() > 0) {
                // Both color arguments come from the same resource. The content argument is
                // object_data's raw content, or "" when object_data is null.
                FollowMineStore.bindCommentNickname(getContext(), nicknameView, getContext().getResources().getColor(R.color
                        .color_24242C), getContext().getResources().getColor(R.color.color_24242C), fragment, bean.getFrom_users().get
                        (0), null, bean.getCreate_time(), bean.getObject_data() == null ? null : bean.getObject_data()
                        .getMedia(), bean.getObject_data() == null ? "" : bean.getObject_data().getContent());
            }
            // Also covers a layout missing icon_sina_v. When there is no first sender, the badge
            // keeps its earlier state.
            if (verifiedIcon != null && bean.getFrom_users() != null && bean.getFrom_users().size() > 0 && bean.getFrom_users().get(0) != null) {
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.getFrom_users().get(0).getV());
            }
            // Clears the time when format_time is empty, so it does not carry over from a recycled
            // row.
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
