/*
 * Renders one recommended-user card with avatar, verification badge, nickname, a description or
 * reason line and a follow button. The adapter calls bindSession right after construction.
 * initView then finds the views and creates three click listeners, and initListener attaches them,
 * so it relies on initView having run first. Each bindUser rebinds those same listener objects to
 * the current user, session and page type, so a recycled holder acts on its new item.
 * trackImpression is fed a visibility percentage from outside and reports one show event for each
 * stretch of at least half visibility.
 */
package com.yixia.video.videoeditor.recommend.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceUserBean;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceItemClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceThrottledItemClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceThrottledItemSecondaryClickListener;
import com.yixia.video.videoeditor.uilibs.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 通用推荐-关注用户
 */
public class RecommendFriendHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView relationButton;
    /**
     * The listeners are created once per holder and rebound on every bind instead of being
     * replaced, so the views keep the same listener objects for the holder's whole life.
     */
    private RecommendPlaceItemClickListener closeListener;
    private RecommendPlaceThrottledItemClickListener relationListener;
    private RecommendPlaceThrottledItemSecondaryClickListener profileListener;
    private MpImageView closeButton;
    private ImageView vipIcon;
    private RecommendPlaceListener session;
    /**
     * True selects the user's description for descView, false selects the recommendation reason.
     */
    private boolean showDesc;
    private View leftView;
    private View rootView;
    private int pageType;

    public RecommendFriendHolder(View parentView) {
        super((ViewGroup) parentView, R.layout.mpuilibs_item_recommend_friend);
    }

    @Override
    public void bindData(Object data) {
        bindUser((FeedRecommendPlaceBean) data);
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.rootview_ll);
        leftView = findViewById(R.id.left_view);
        closeButton = (MpImageView) findViewById(R.id.recommend_friend_close);
        avatarView = (MpImageView) findViewById(R.id.recommend_friend_user_icon_iv);
        vipIcon = (ImageView) findViewById(R.id.icon_sina_v);
        nameView = (TextView) findViewById(R.id.recommend_friend_name);
        descView = (TextView) findViewById(R.id.recommend_friend_desc);
        relationButton = (TextView) findViewById(R.id.recommend_friend_relation);
        closeListener = new RecommendPlaceItemClickListener();
        relationListener = new RecommendPlaceThrottledItemClickListener();
        profileListener = new RecommendPlaceThrottledItemSecondaryClickListener();
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(closeListener);
        relationButton.setOnClickListener(relationListener);
        avatarView.setOnClickListener(profileListener);
    }

    public void bindUser(FeedRecommendPlaceBean data) {
        final RecommendPlaceUserBean user = data.user;
        // Only the item at adapter position 0 shows leftView. Holders are recycled, so the else
        // branch must reset it to GONE, or a holder reused from position 0 would keep showing the
        // spacer.
        int position = getAdapterPosition();
        if (position == 0) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }

        // This changes the objects already attached in initListener, so a click always refers to
        // the item bound last.
        closeListener.bind(user, session, pageType);
        relationListener.bind(user, session, pageType);
        profileListener.bind(user, session, pageType);

        PhotoUtils.setImage(avatarView, user.getAvatar(), 2);
        avatarView.setRoundBound();
        setVipIcon(vipIcon, user.getV());
        nameView.setText(user.getNick());
        if (showDesc) {
            descView.setText(user.getDesc());
        } else {
            descView.setText(user.getReason());
        }

        // Relation values 1 and 3 both count as followed. For example, relation 3 gives "已关注" with
        // the followed background, while relation 0 or 2 gives "关注" with the gradient background.
        // updateRelationButton sets the label again along with the style.
        relationButton.setText(user.getRelation() == 1 || user.getRelation() == 3 ? "已关注" : "关注");
        updateRelationButton(user.getRelation() == 1 || user.getRelation() == 3);

    }

    /**
     * verified_type 1 shows the yellow badge and 2 shows the blue badge. Any other value hides the
     * badge with INVISIBLE rather than GONE, so its space stays reserved in the layout.
     */
    private void setVipIcon(ImageView vIcon, int verified_type) {
        if (vIcon == null || vIcon == null) {
            return;
        }

        if (verified_type == 1) {// 微博黄V
            vIcon.setImageResource(R.drawable.v_yellow_head_sup_big);
            vIcon.setVisibility(View.VISIBLE);
        } else if (verified_type == 2) {
            vIcon.setImageResource(R.drawable.v_blue_head_sup_big);
            vIcon.setVisibility(View.VISIBLE);
        } else {
            vIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The stored values take effect on the next bindUser call, not on content already shown.
     */
    public void bindSession(RecommendPlaceListener session, boolean showDesc, int pageType) {
        this.session = session;
        this.showDesc = showDesc;
        this.pageType = pageType;
    }

    /**
     * The followed state uses one fixed color. The unfollowed state uses a ColorStateList, so its
     * text color can follow the button's view state.
     */
    private void updateRelationButton(boolean relation) {
        if (relation) {
            relationButton.setText("已关注");
            relationButton.setBackgroundResource(R.drawable.relation_followed_shape);
            relationButton.setTextColor(getContext().getResources()
                    .getColor(R.color.color_23232b));
        } else {
            relationButton.setText("关注");
            relationButton.setBackgroundResource(R.drawable.mpuilibs_common_gradient_corners);
            ColorStateList colorStateList = getContext().getResources().getColorStateList(R.color.mpuilibs_relation_color);
            relationButton.setTextColor(colorStateList);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 0 means no timing is in progress. A nonzero value is the wall-clock millisecond when the
     * item first reached 50 percent visibility.
     */
    private long impressionStartTime;
    // Starts timing once at least half is visible and reports the impression when it drops below half.
    public void trackImpression(float precent) {
        // Example: calls with 30, 60, 80 and 40 start the timer at 60, ignore 80 because timing is
        // already running, and report at 40. The timer is then reset to 0, so the next rise to 50
        // or more starts a new impression.
        if (precent >= 50 && impressionStartTime == 0) {
            impressionStartTime = System.currentTimeMillis();
        } else if (impressionStartTime > 0 && precent < 50) {
            try {
                long impressionEndTime = System.currentTimeMillis();
                long impressionTime = System.currentTimeMillis() - impressionStartTime;
                FeedRecommendPlaceBean data = (FeedRecommendPlaceBean) getItemData();
                RecommendPlaceUserBean feedList = data.user;
                if (data != null) {
                    // The report carries the page type, the user's suid and the bean's
                    // impressionId. The timer is cleared only after the report call returns, so if
                    // anything throws, the catch leaves it set and the next call below 50 tries
                    // again.
                    DeliverStatistics.getInstance().reportRecommendShow(pageType, 2, feedList.getSuid(), data.impressionId);
                    impressionStartTime = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
