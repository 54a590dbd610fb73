/*
 * Renders a recommended-web-page card on the shared recommendation row layout, showing avatar,
 * name, description and a fixed "立即查看" button. The adapter calls bindSession after construction.
 * initView builds the close, relation and profile listeners, and initListener attaches them, so it
 * depends on initView running first. bindWeb rebinds the same listeners to the current web item,
 * session and page type on every bind. trackImpression reports a show event with the item's id
 * each time visibility drops below half after having reached it.
 */
package com.yixia.video.videoeditor.recommend.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.RecommendPlaceWebBean;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceItemClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceThrottledItemClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceThrottledItemSecondaryClickListener;
import com.yixia.video.videoeditor.uilibs.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * 通用推荐-关注网页
 */
public class RecommendWebHolder extends ItemHolder {

    private MpImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView relationButton;
    /**
     * Created once in initView and rebound in bindWeb, so a recycled holder keeps the same
     * listener objects but points them at its new item.
     */
    private RecommendPlaceItemClickListener closeListener;
    private RecommendPlaceThrottledItemClickListener relationListener;
    private RecommendPlaceThrottledItemSecondaryClickListener profileListener;
    private MpImageView closeButton;
    private RecommendPlaceListener session;
    private View leftView;
    private View rootView;
    private int pageType;

    public RecommendWebHolder(View parentView) {
        super((ViewGroup) parentView, R.layout.mpuilibs_item_recommend_friend);
    }

    @Override
    public void bindData(Object data) {
        bindWeb((FeedRecommendPlaceBean) data);
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.rootview_ll);
        leftView = findViewById(R.id.left_view);
        closeButton = (MpImageView) findViewById(R.id.recommend_friend_close);
        avatarView = (MpImageView) findViewById(R.id.recommend_friend_user_icon_iv);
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

    public void bindWeb(FeedRecommendPlaceBean data) {
        final RecommendPlaceWebBean web = data.web;

        // leftView is shown only for adapter position 0. The GONE branch is needed because holders
        // are reused across positions.
        int position = getAdapterPosition();
        if (position == 0) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }

        // Binding the listeners before the views are filled keeps click handling pointed at the
        // new item even while the avatar image is still loading.
        closeListener.bind(web, session, pageType);
        relationListener.bind(web, session, pageType);
        profileListener.bind(web, session, pageType);

        PhotoUtils.setImage(avatarView, web.getAvatar(), 2);
        avatarView.setRoundBound();
        nameView.setText(web.getName());
        descView.setText(web.getDesc());
        // No relation state applies to web items, so the label is fixed and the style comes from
        // the layout.
        relationButton.setText("立即查看");
    }

    /**
     * Stored for the next bindWeb. The adapter calls this once, right after creating the holder.
     */
    public void bindSession(RecommendPlaceListener session, int pageType) {
        this.session = session;
        this.pageType = pageType;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 0 marks no impression in progress. Otherwise it holds the millisecond start time of the
     * current stretch of at least half visibility.
     */
    private long impressionStartTime;
    // Starts timing once at least half is visible and reports the impression when it drops below half.
    public void trackImpression(float precent) {
        // Example: 40, 50, 90, 49 starts the timer at 50 because the check is >= 50, ignores 90,
        // and reports at 49, which is below 50. The reset to 0 then allows the next impression.
        if (precent >= 50 && impressionStartTime == 0) {
            impressionStartTime = System.currentTimeMillis();
        } else if (impressionStartTime > 0 && precent < 50) {
            try {
                long impressionEndTime = System.currentTimeMillis();
                long impressionTime = System.currentTimeMillis() - impressionStartTime;
                FeedRecommendPlaceBean data = (FeedRecommendPlaceBean) getItemData();
                RecommendPlaceWebBean feedList = data.web;
                if (data != null) {
                    // This holder passes 1 as the second argument, compared with 0 for topics and
                    // 2 for users, plus the web item's id and the bean's impressionId.
                    DeliverStatistics.getInstance().reportRecommendShow(pageType, 1, feedList.getId(), data.impressionId);
                    impressionStartTime = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
