/*
 * Renders a Weibo-friends card with avatar, nickname, description, a relation button and a close
 * button. initView creates a more-click listener, attached to both the button and the avatar, and
 * a separate close listener on the close button. bindWeibo later passes only the session to both
 * listeners, not any item data. The adapter calls setSession right after construction, so the
 * session is in place by the first bind.
 */
package com.yixia.video.videoeditor.recommend.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendWeiBoPhoneBean;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceCloseClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceMoreClickListener;
import com.yixia.video.videoeditor.uilibs.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 通用推荐-关注微博好友
 */
public class RecommendWeiboHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView relationButton;
    /**
     * Shared by the relation button and the avatar, so tapping either one triggers the same
     * listener.
     */
    private RecommendPlaceMoreClickListener clickListener;
    private RecommendPlaceCloseClickListener closeListener;
    private MpImageView closeButton;
    private ImageView vipIcon;
    private RecommendPlaceListener session;
    private View leftView;

    public RecommendWeiboHolder(View parentView) {
        super((ViewGroup) parentView, R.layout.mpuilibs_item_recommend_friend_weibo);
    }

    @Override
    public void bindData(Object data) {
        bindWeibo((FeedRecommendPlaceBean) data);
    }

    @Override
    protected void initView() {
        leftView = findViewById(R.id.left_view);
        closeButton = (MpImageView) findViewById(R.id.recommend_friend_close);
        avatarView = (MpImageView) findViewById(R.id.recommend_friend_user_icon_iv);
        vipIcon = (ImageView) findViewById(R.id.icon_sina_v);
        nameView = (TextView) findViewById(R.id.recommend_friend_name);
        descView = (TextView) findViewById(R.id.recommend_friend_desc);
        relationButton = (TextView) findViewById(R.id.recommend_friend_relation);
        clickListener = new RecommendPlaceMoreClickListener();
        closeListener = new RecommendPlaceCloseClickListener();
        relationButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(closeListener);
    }

    public void bindWeibo(FeedRecommendPlaceBean data) {
        final RecommendWeiBoPhoneBean weibo = data.recommendWeiBoPhoneBean;
        // Only position 0 shows the spacer. The else branch resets recycled holders.
        int position = getAdapterPosition();
        if (position == 0) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }
        
        // Both listeners get the session at bind time, since it is set only after the holder is
        // constructed.
        clickListener.setListener(session);
        closeListener.setListener(session);
        PhotoUtils.setImage(avatarView, weibo.avatar, 2);
        nameView.setText(weibo.nick);
        descView.setText(weibo.desc);
        // Relation values 1 and 3 give "已关联". Every other value, for example 2, gives "去看看".
        // updateRelationButton then sets the matching background and text color.
        relationButton.setText(weibo.relation == 1 || weibo.relation == 3 ? "已关联" : "去看看");
        updateRelationButton(weibo.relation == 1 || weibo.relation == 3);
    }

    public void setSession(RecommendPlaceListener session) {
        this.session = session;
    }

    /**
     * The linked state uses a single fixed color. The other state uses a ColorStateList so its
     * text color can respond to the button's view state.
     */
    private void updateRelationButton(boolean relation) {
        if (relation) {
            relationButton.setText("已关联");
            relationButton.setBackgroundResource(R.drawable.relation_followed_shape);
            relationButton.setTextColor(getContext().getResources()
                    .getColor(R.color.color_23232b));
        } else {
            relationButton.setText("去看看");
            relationButton.setBackgroundResource(R.drawable.mpuilibs_common_gradient_corners);
            ColorStateList colorStateList = getContext().getResources().getColorStateList(R.color.mpuilibs_relation_color);
            relationButton.setTextColor(colorStateList);
        }
    }
}
