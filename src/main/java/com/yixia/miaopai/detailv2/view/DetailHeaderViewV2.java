/*
 * Top bar of a detail page, with back, avatar, name, follow, collect and more controls inflated
 * from one layout. Every click is routed to a single HeaderCallback. Content arrives through
 * bindFeed or bindUserInfo, which set the collected flag and follow state and then call
 * setIsWhite. setIsWhite is where the background, name color and icons are redrawn for the light
 * or transparent scheme. The follow control is hidden when the shown author is the signed-in
 * account, and relation values 1 and 3 show it as followed.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

public class DetailHeaderViewV2 extends FrameLayout implements View.OnClickListener {
    private View userInfoView;
    private MpImageView avatarView;
    private TextView nameView;
    private HeaderFollowLayoutV2 followView;
    private ImageView collectView;
    private ImageView moreView;
    private ImageView backView;

    private FeedBean feed;

    /**
     * Kept across calls so that setIsWhite can pick the right collect icon, and so the binding
     * methods can reapply the current scheme.
     */
    private boolean collected;
    private boolean isWhite;

    public HeaderCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(HeaderCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * May be null; every click checks it before calling, so taps before setCallBack are ignored.
     */
    private HeaderCallback callBack;

    public DetailHeaderViewV2(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DetailHeaderViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailHeaderViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below find the header's
        // children directly.
        View.inflate(getContext(), R.layout.feed_detail_header_view, this);

        userInfoView = findViewById(R.id.feed_detail_header_userinfo);

        avatarView = findViewById(R.id.feed_detail_header_usericon);
        backView = findViewById(R.id.feed_detail_header_back);
        nameView = findViewById(R.id.feed_detail_header_username);
        followView = findViewById(R.id.feed_detail_header_follow);

        collectView = findViewById(R.id.feed_detail_header_collect);
        moreView = findViewById(R.id.feed_detail_header_more);

        avatarView.setOnClickListener(this);
        followView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        backView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    /**
     * feedinfo must be non-null. The follow state comes from the author's relation, and
     * setIsWhite reapplies colors and icons for the new collected flag.
     */
    public void bindFeed(FeedBean feedinfo) {
        this.feed = feedinfo;
        collected = feed.getCollected() == 1;
        if (feed.getUser() != null) {
            if (StringUtils.isNotEmpty(feed.getUser().getAvatar())) {
                PhotoUtils.setImage(avatarView, feed.getUser().getAvatar());
            }
            if (StringUtils.isNotEmpty(feed.getUser().getNick())) {
                nameView.setText(feed.getUser().getNick());
            }
            //关注按钮控制
            try {
                // A null author suid throws here and is caught, leaving the follow control
                // visible; the later check handles the same case only when a user is signed in.
                if (feed.getUser().getSuid().equals(AccountManager.getInstance().getSuid())) {
                    followView.setVisibility(GONE);
                }
            } catch (Exception e) {

            }
        }

        avatarView.setRoundBound();
        setFollowState(feedinfo.getUser() != null ? feedinfo.getUser().getRelation() : 0);
        setIsWhite(isWhite);

        if (feed != null && feed.getUser() != null && AccountManager.getInstance().getCurrentUser() != null) {
            if (feed.getUser().getSuid() != null && feed.getUser().getSuid().equals(AccountManager.getInstance().getSuid())) {
                followView.setVisibility(GONE);
            }
        }
    }

    public ImageView getV_Collect() {
        return collectView;
    }

    public ImageView getV_More() {
        return moreView;
    }

    public ImageView getV_back() {
        return backView;
    }

    /**
     * Binds from separate values instead of a FeedBean. suid must be non-null, because equals is
     * called on it to hide the follow control for the signed-in account.
     */
    public void bindUserInfo(boolean isCollected, int relation, String userName, String suid, String userIcon, long signTime) {
        collected = isCollected;
        PhotoUtils.setImage(avatarView, userIcon);
        avatarView.setRoundBound();
        nameView.setText(userName);
        setFollowState(relation);
        setIsWhite(isWhite);
        if (suid.equals(AccountManager.getInstance().getSuid())) {
            followView.setVisibility(GONE);
        }
    }

    public HeaderFollowLayoutV2 getV_Follow() {
        return followView;
    }

    private void setFollowState(int relation) {
        if (relation == 1 || relation == 3) {
            followView.setFollow(true);
        } else {
            followView.setFollow(false);
        }
    }

    public void setCollect(boolean collect) {
        collected = collect;
        setIsWhite(isWhite);
    }


    /**
     * Sets only the collect icon and ignores isWhite: the not-collected state always shows the
     * dark icon, as the white scheme does.
     */
    public void setCollectNoDarkMode(boolean collect) {
        collected = collect;
        if (collected) {
            collectView.setImageResource(R.drawable.feed_detail_collect_light);
        } else {
            collectView.setImageResource(R.drawable.feed_detail_dark_collect);
        }
    }


    /**
     * true gives a white bar with dark icons and a themed name color; false gives a transparent
     * bar with white icons and a white name. A collected item shows the light collect icon in both
     * schemes.
     */
    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
        if (isWhite) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }


        followView.setDark(!isWhite);

        nameView.setTextColor(isWhite ? getResources().getColor(R.color.feed_detail_bottom_text_white_color) : Color.WHITE);

        if (collected) {
            collectView.setImageResource(R.drawable.feed_detail_collect_light);
        } else {
            if (isWhite) {
                collectView.setImageResource(R.drawable.feed_detail_dark_collect);
            } else {
                collectView.setImageResource(R.drawable.feed_detail_white_collect);
            }
        }

        if (isWhite) {
            moreView.setImageResource(R.drawable.feed_detail_dark_more);
        } else {
            moreView.setImageResource(R.drawable.feed_detail_white_more);
        }
        if (isWhite) {
            backView.setImageResource(R.drawable.feed_detail_dark_back);
        } else {
            backView.setImageResource(R.drawable.feed_detail_white_back);
        }
    }

    /**
     * Showing reads feed.getUser(), so bindFeed with a feed that has a user must come first;
     * hiding needs no feed.
     */
    public void setUserInfoVisiable(boolean isShow) {
        if (isShow) {
            userInfoView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(VISIBLE);
            if (feed.getUser().getSuid() != null && feed.getUser().getSuid().equals(AccountManager.getInstance().getSuid())) {
                followView.setVisibility(GONE);
            } else {
                followView.setVisibility(View.VISIBLE);
            }
        } else {
            userInfoView.setVisibility(GONE);
            avatarView.setVisibility(GONE);
            followView.setVisibility(GONE);
        }
    }


    private boolean hasCallBack() {
        return callBack != null;
    }

    /**
     * Dispatches on the tapped view's id; avatar and name taps both go to onAvatarClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feed_detail_header_usericon) {
            if (hasCallBack()) {
                getCallBack().onAvatarClick();
            }
        } else if (id == R.id.feed_detail_header_collect) {
            if (hasCallBack()) {
                getCallBack().onCollectClick();
            }
        } else if (id == R.id.feed_detail_header_more) {
            if (hasCallBack()) {
                getCallBack().onMoreClick();
            }
        } else if (id == R.id.feed_detail_header_back) {
            if (hasCallBack()) {
                getCallBack().onBackClick();
            }
        } else if (id == R.id.feed_detail_header_follow) {
            if (hasCallBack()) {
                getCallBack().onFollowClick();
            }
        } else if (id == R.id.feed_detail_header_username){
            if (hasCallBack()){
                getCallBack().onAvatarClick();
            }
        }
    }

    /**
     * Also reapplies the current scheme after updating the follow state, whereas
     * onRelationStateChanged only updates the state; fuid and suid are not read by either.
     */
    public void onRelationChanged(int fuid, String suid, int relation) {

        setFollowState(relation);
        setIsWhite(isWhite);
    }

    public void onRelationStateChanged(int fuid, String suid, int relation) {
        setFollowState(relation);
    }

    /**
     * Implemented by the host screen; each method fires on a tap of one control, and onAvatarClick
     * also serves the name.
     */
    public interface HeaderCallback {
        void onAvatarClick();

        void onCollectClick();

        void onMoreClick();

        void onBackClick();

        void onFollowClick();
    }


}
