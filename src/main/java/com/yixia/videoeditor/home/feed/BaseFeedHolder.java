/*
 * Binds one feed card: bindData casts the item to a FeedBean and bindFeed fills the views held in
 * a BaseFeedViews, then hands the current feed, fragment and player to click listeners that
 * initView creates once per holder. The like state and counts, the description with highlighted
 * tags, the owner-specific share icon and the reward badge are set again on each bind. The
 * fragment, player, flag, position and dispatchListener fields must be set from outside before
 * binding, since bindActions passes them straight to the listeners. setLiked later updates the
 * like icon and count in place and keeps the FeedBean in step.
 */
package com.yixia.videoeditor.home.feed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.TopicsBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.feedclick.listener.ShareClickListener;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feedaction.DetailClickListener;
import com.yixia.videoeditor.home.feedaction.DetailCopyClickListener;
import com.yixia.videoeditor.home.feedaction.LikeListClickListener;
import com.yixia.videoeditor.home.feedaction.LikeToggleListener;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.home.ui.MEditText;
import com.yixia.videoeditor.text.FeedUtils;
import com.yixia.videoeditor.text.TextTouchListener;

import java.util.ArrayList;
import java.util.List;

public class BaseFeedHolder<T extends FeedBean> extends ItemHolder {
    protected BaseFeedMainFragment fragment;
    protected CardViewVideo player;
    private MpImageView picView;
    /**
     * One FeedApi per holder, handed to the like toggle listener on every bind.
     */
    private FeedApi feedApi = NetServiceFactory.getInstance().create(FeedApi.class);
    private List<String> topicNames;
    public boolean selectable;
    /**
     * Passed to both the share listener and the copy listener in bindActions.
     */
    public boolean flag;
    /**
     * Set from outside and passed to the like toggle listener, whereas the copy listener gets
     * getAdapterPosition instead.
     */
    public int position;
    /**
     * Attached to the comment edit text on every bind when it and the views are non-null.
     */
    public MEditText.DispatchTouchListener dispatchListener;
    /** Statistics source of the list this item is shown in. */
    protected int source;
    /** While set, the quick comment box is not rebound and taps do not open the detail page. */
    protected boolean paused;
    /** Enables the delayed quick comment / hide-controls timers. */
    protected boolean timerEnabled;

    /**
     * Items of any type other than FeedBean fail this cast.
     */
    @Override
    public void bindData(Object data) {
        bindFeed((FeedBean) data);
    }

    protected BaseFeedViews views;

    protected UserPageClickListener userPageListener;
    protected ShareClickListener shareClickListener;
    protected LikeToggleListener likeToggleListener;
    protected LikeListClickListener likeListListener;
    protected DetailClickListener detailListener;
    protected ShareClickListener shareActionListener;
    protected DetailCopyClickListener copyListener;


    @Override
    protected void initView() {
        // views must exist before initClickListeners runs, because that method registers listeners
        // on its fields.
        views = new BaseFeedViews(itemView);
        picView = (MpImageView) findViewById(R.id.feed_item_iv);
        initClickListeners();
    }

    /**
     * Each step overwrites what an earlier feed left in this recycled holder, so the title row is
     * hidden again and the reward badge is cleared when the new feed has no description or no
     * reward.
     */
    public void bindFeed(FeedBean feed) {
        List<TopicsBean> topics = feed.getTopics();
        topicNames = new ArrayList<>();
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                topicNames.add(topics.get(i).getName());
            }
        }

        setShareIcon(feed);

        bindUser(feed);

        bindDescription(feed);

        bindActions(feed);
        //显示悬赏标签
        bindReward(feed);
    }


    /**
     * 点击事件监听器
     */
    private void initClickListeners() {
        // The listener objects are created once and reused; bindActions only calls setup on them
        // with each new feed.
        userPageListener = new UserPageClickListener();
        shareClickListener = new ShareClickListener();
        likeToggleListener = new LikeToggleListener();
        likeListListener = new LikeListClickListener();
        detailListener = new DetailClickListener();
        shareActionListener = new ShareClickListener();
        copyListener = new DetailCopyClickListener();

        views.titleText.setOnClickListener(copyListener);
        views.titleLayout.setOnClickListener(copyListener);
        views.userLayoutTop.setOnClickListener(copyListener);
        views.userIcon.setOnClickListener(userPageListener);

        views.likedIcon.setOnClickListener(likeToggleListener);
        views.likedNum.setOnClickListener(likeListListener);
        views.commentIcon.setOnClickListener(detailListener);
        views.shareIcon.setOnClickListener(shareClickListener);
        // While the fragment's interceptTouch is set, the parent is asked not to intercept from
        // ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so a gesture that starts in the comment
        // box stays with it. fragment is read on every touch, so it must be set before the user
        // touches the box.
        views.commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fragment.interceptTouch) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the edit text's own handling, such as focus
                // and cursor placement.
                return false;
            }
        });


    }

    private void bindActions(FeedBean feed) {
        // The last argument is the recommend topic's stid, or the empty string when the feed is
        // not a recommend topic and has no recommend topic bean. feed.getUser() must be non-null
        // here.
        userPageListener.setup(getContext(), fragment, feed.getUser().getSuid(), player, feed.isRecommendTopic(), !feed.isRecommendTopic() && feed.getRecommend_topic() == null ? "" : feed.getRecommend_topic().getStid());

        // Only the first metadata entry is checked, so meta data must not be empty; bindWithFlag
        // is called only for image feeds.
        if ("image".equals(((MetaDataBean) feed.getMeta_data().get(0)).getType())) {
            shareClickListener.bindWithFlag(getContext(), feed, fragment, fragment, flag, this, player);
        }

        detailListener.setup(getContext(), feed, fragment, player);
        // The copy listener gets the adapter position as it is at bind time, not the position
        // field.
        copyListener.setup(getContext(), feed, fragment, player, flag, getAdapterPosition());
        likeToggleListener.setup(getContext(), feed, views.likedIcon, views.likedNum, feedApi, fragment, player, position);
        likeListListener.setup(getContext(), feed, fragment);
        // The picture shown is the first metadata entry's pic.
        PhotoUtils.setImage(picView, ((MetaDataBean) feed.getMeta_data().get(0)).getPics().getPic());
        if (dispatchListener != null && views != null && views.commentEdit != null) {
            views.commentEdit.setEditTextDispatchTouchListener(dispatchListener);
        }
    }


    private void bindUser(FeedBean feed) {
        UserBean user = feed.getUser();
        String avatar = user.getAvatar();
        String nick = user.getNick();
        String location = feed.getLocation();
        int relation = user.getRelation();
        int v = user.getV();

        PhotoUtils.setImage(views.userIcon, avatar, 2);
        views.userNameLayout.bindFeed(feed);
        // The like colour comes from the liked flag, which is 1 for liked, and the numbers come
        // from the counts that setCounts shows or hides.
        setLikedState(feed.getLiked() == 1);
        setCounts(feed.getComments_count(), feed.getLikes_count());
    }

    private void bindDescription(FeedBean feed) {
        // This touch listener is set on every bind, even when the title row ends up hidden.
        views.titleText.setOnTouchListener(TextTouchListener.getInstance());

        if (StringUtils.isEmpty(feed.getDescription())) {
            views.titleLayout.setVisibility(View.GONE);
        } else {
            views.titleLayout.setVisibility(View.VISIBLE);
            views.titleText.setText(feed.getDescription());
            // At-mentions and topics found in the description are highlighted in #5495ff.
            FeedUtils.highlightTags(getContext(), views.titleText, feed.getAt(),
                    feed.getTopics(), fragment, "#5495ff");
        }
    }


    /**
     * 点赞状态标识
     */
    private void setLikedState(boolean liked) {
        // Uses the pressed icon with the color_ff5655 text colour for liked and the normal icon
        // with color_97979c otherwise; setLiked applies the same pair.
        if (liked) {
            views.likedIcon.setImageResource(R.drawable.feed_liked_p);
            views.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
        } else {
            views.likedIcon.setImageResource(R.drawable.feed_liked_n);
            views.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_97979c));
        }
    }

    //动态更新点赞数量和点赞状态
    public void setLiked(boolean liked) {
        // Works on the bound item's FeedBean, so the new count and flag stay with the data when
        // the holder is rebound.
        FeedBean feedBean = (FeedBean) getItemData();
        long num = feedBean.getLikes_count();

        if (liked) {
            // The count moves only when the stored flag differs from the new state. Example:
            // likes_count 9 with liked 0, then setLiked(true), gives 10 and liked 1; a second
            // setLiked(true) leaves 10.
            if (feedBean.getLiked() != (liked ? 1 : 0)) {
                num++;
                feedBean.setLikes_count(num);
            }
            views.likedIcon.setImageResource(R.drawable.feed_liked_p);
            views.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
        } else {
            if (feedBean.getLiked() != (liked ? 1 : 0)) {
                num--;
                feedBean.setLikes_count(num);
            }
            views.likedIcon.setImageResource(R.drawable.feed_liked_n);
            views.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_97979c));
        }
        feedBean.setLiked(liked ? 1 : 0);

        // A count that drops to 0, for example 1 liked and then unliked, hides the number.
        if (num > 0) {
            views.likedNum.setVisibility(View.VISIBLE);
        } else {
            views.likedNum.setVisibility(View.GONE);
        }
        views.likedNum.setText(DeviceUtils.formatNum(num + ""));

    }

    private void setCounts(long commentsCount, long likesCount) {
        // Counts of 0 or less hide their number. Example: commentsCount 0 hides the comment
        // number, while 1200 shows DeviceUtils.formatNum("1200").
        if (commentsCount <= 0) {
            views.commentNum.setVisibility(View.GONE);
        } else {
            views.commentNum.setVisibility(View.VISIBLE);
            views.commentNum.setText(DeviceUtils.formatNum(commentsCount + ""));
        }

        if (likesCount <= 0) {
            views.likedNum.setVisibility(View.GONE);
        } else {
            views.likedNum.setVisibility(View.VISIBLE);
            views.likedNum.setText(DeviceUtils.formatNum(likesCount + ""));
        }

    }


    /**************************replace feed share images>>>>>>>>>>>>>>>>*******************************************/
    public void setShareIcon(FeedBean feed) {
        try {
            // The "mine" share icon is used only when an account is logged in and its suid equals
            // the feed owner's suid. Every other case, including a null feed or user, gets the
            // regular icon, and any exception leaves the icon as it was.
            if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin() && feed != null && feed.getUser() != null && StringUtils.isNotEmpty(feed.getUser().getSuid())) {
                if (StringUtils.isNotEmpty(AccountManager.getInstance().getSuid()) && AccountManager.getInstance().getSuid().equals(feed.getUser().getSuid())) {
                    if (views != null && views.shareIcon != null) {
                        views.shareIcon.setImageResource(R.drawable.feed_select_shared_my);
                    }
                } else {
                    if (views != null && views.shareIcon != null) {
                        views.shareIcon.setImageResource(R.drawable.feed_select_shared);
                    }
                }
            } else {
                if (views != null && views.shareIcon != null) {
                    views.shareIcon.setImageResource(R.drawable.feed_select_shared);
                }
            }
        } catch (Exception E) {
        }

    }

    public int[] measureView(View child) {
        final int[] measuredSize = new int[2];
        // UNSPECIFIED width and height give the child's natural size regardless of parent limits;
        // the result is {width, height}.
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        measuredSize[0] = child.getMeasuredWidth();
        measuredSize[1] = child.getMeasuredHeight();
        return measuredSize;
    }

    protected BaseFeedHolder() {
        super(null);
    }

    public void bindReward(FeedBean feed) {
        // The badge shows only when fragment is a BaseFeedMainFragment with isReward set and the
        // feed has a reward. Otherwise rewardFlag is hidden, so a recycled holder does not keep an
        // earlier feed's badge.
        if (fragment != null && fragment instanceof BaseFeedMainFragment && ((BaseFeedMainFragment) fragment).isReward) {
            if (feed.getReward() != null && views != null) {
                if (views.rewardFlag != null)
                    views.rewardFlag.setVisibility(View.VISIBLE);
                // Example: is_terminate 1 with amount 5 shows 已得5元 in #ffee1d; an ended reward
                // with amount 0 shows 悬赏已结束 in white.
                if (feed.getReward().is_terminate == 0) {//进行中显示悬赏中...
                    views.rewardText.setTextColor(Color.parseColor("#ffffff"));
                    views.rewardText.setText("悬赏中...");
                } else {//已结束
                    if (feed.getReward().amount > 0) {//已经得到金额
                        views.rewardText.setTextColor(Color.parseColor("#ffee1d"));
                        views.rewardText.setText("已得" + feed.getReward().amount + "元");
                    } else {
                        views.rewardText.setTextColor(Color.parseColor("#ffffff"));
                        views.rewardText.setText("悬赏已结束");
                    }
                }
            } else {
                if (views.rewardFlag != null)
                    views.rewardFlag.setVisibility(View.GONE);
            }
        } else {
            if (views.rewardFlag != null)
                views.rewardFlag.setVisibility(View.GONE);
        }
    }
}
