/*
 * Base list row for follow notices. initView finds the avatar, nickname, time and media cover
 * views and attaches one click listener object to each clickable area. bindData fills those views
 * from the first sender of a PoFollowMineBean and points the same listener objects at the new
 * bean. Subclasses supply only the string resource that formats the nickname line.
 */
package com.yixia.videoeditor.user.follow.holder;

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
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.follow.listener.FollowItemClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowMediaClickListener;
import com.yixia.videoeditor.user.follow.listener.FollowUserClickListener;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;
import com.yixia.videoeditor.user.follow.util.FollowMineStore;

/**
 * 一条"某人对我做了某事"的消息：头像、带格式的昵称、时间和作品封面；各类型只差昵称的格式
 */
abstract class FollowNoticeHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private MpImageView mediaView;
    private ImageView verifiedIcon;
    private RelativeLayout rootLayout;
    private FollowMineFragment fragment;

    private FollowUserClickListener userClickListener;
    private FollowMediaClickListener mediaClickListener;
    private FollowItemClickListener itemClickListener;
    private final int nickFormat;

    /**
     * nickFormat is a string resource that takes the nickname as its single argument. fragment is
     * passed on to the click listeners and the nickname links.
     */
    FollowNoticeHolder(View parentView, FollowMineFragment fragment, int nickFormat) {
        super((ViewGroup) parentView, R.layout.mpuser_follow_mine_comment_item);
        this.fragment = fragment;
        this.nickFormat = nickFormat;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) findViewById(R.id.img_user_icon_iv);
        avatarView.setRoundBound();
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_updatetime);
        mediaView = (MpImageView) findViewById(R.id.img_rigth);
        verifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        rootLayout = (RelativeLayout) findViewById(R.id.mpuser_follow_mine_comment);
        // The listeners are created once per holder and reconfigured by setup on each bind, so a
        // recycled row reuses them.
        userClickListener = new FollowUserClickListener();
        mediaClickListener = new FollowMediaClickListener();
        itemClickListener = new FollowItemClickListener();
        rootLayout.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(userClickListener);
        mediaView.setOnClickListener(mediaClickListener);
    }

    @Override
    public void bindData(Object data) {
        PoFollowMineBean bean = (PoFollowMineBean) data;
        // With no first sender, the method returns before touching any view, and the row keeps
        // what it showed last.
        if (bean == null || bean.getFrom_users() == null || bean.getFrom_users().isEmpty() || bean.getFrom_users().get(0) == null) {
            return;
        }
        CommonUserBean user = bean.getFrom_users().get(0);
        String nick = user.getNick() != null ? user.getNick() : "";
        // The formatted text must be set first, because bindNickname styles the nicknames it finds
        // in the view's current text. Example: if the format yields "Ann liked your video", chars
        // 0 to 3 become bold and clickable.
        nicknameView.setText(getContext().getString(nickFormat, nick));
        FollowMineStore.bindNickname(getContext(), nicknameView, getContext().getResources().getColor(R.color.color_24242C), null, bean.getFrom_users(), fragment);
        PhotoUtils.setImage(avatarView, StringUtils.isNotEmpty(user.getAvatar()) ? user.getAvatar() : "", 2);
        VerifiedIconUtils.setVerifiedIcon(verifiedIcon, user.getV());
        timeView.setText(StringUtils.isNotEmpty(bean.getFormat_time()) ? bean.getFormat_time() : "");
        String mediaPic = "";
        // A missing object data, media or pics leaves the cover path empty. The view is then
        // hidden, but setImage is still called.
        if (bean.getObject_data() != null && bean.getObject_data().getMedia() != null && bean.getObject_data().getMedia().getPics() != null) {
            mediaPic = bean.getObject_data().getMedia().getPics().getPic();
        }
        mediaView.setVisibility(StringUtils.isNotEmpty(mediaPic) ? View.VISIBLE : View.GONE);
        PhotoUtils.setImage(mediaView, mediaPic, 2);
        userClickListener.setup(getContext(), user, fragment);
        // The media listener receives null when the bean has no object data.
        mediaClickListener.setup(getContext(), bean.getObject_data() != null ? bean.getObject_data().getMedia() : null, fragment);
        itemClickListener.setup(getContext(), bean, fragment);
    }
}
