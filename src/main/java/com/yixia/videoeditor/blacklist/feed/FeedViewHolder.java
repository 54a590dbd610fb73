/*
 * Row holder for a feed card. bindData casts the item to FeedBean and fills a FeedHeader with the
 * author, description, counts and share icon, then points a fixed set of click listeners at the
 * new item. initView creates the header and listeners once per holder, so bindFeed must run only
 * after it; each rebind calls setup on the same listener objects instead of making new ones. The
 * image view, fragment, feed API and position come from setViews and are passed through to the
 * listeners. updateLikeState writes the new like count back into the bound FeedBean, so later
 * rebinds show it.
 */
package com.yixia.videoeditor.blacklist.feed;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.TopicsBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.feedclick.listener.ShareClickListener;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.blacklist.ui.BlackListFragment;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feed.FeedHeader;
import com.yixia.videoeditor.home.feedaction.DetailClickListener;
import com.yixia.videoeditor.home.feedaction.DetailCopyClickListener;
import com.yixia.videoeditor.home.feedaction.FollowClickListener;
import com.yixia.videoeditor.home.feedaction.LikeListClickListener;
import com.yixia.videoeditor.home.feedaction.LikeToggleListener;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedViewHolder<T extends FeedBean> extends ItemHolder {
    // Header views
    protected FeedHeader header;
    protected BlackListFragment blacklistView;
    private MpImageView imageView;
    public boolean enabledFlag = false;
    public boolean pausedFlag = false;

    protected FollowClickListener likeListener;
    protected DetailCopyClickListener moreListener;
    protected LikeListClickListener followListener;
    protected ShareClickListener feedClickListener;

    protected UserPageClickListener profileListener;
    protected LikeToggleListener shareListener;
    protected DetailClickListener favoriteListener;

    /**
     * Set only by setViews and handed to the like toggle listener. The more listener gets
     * getAdapterPosition instead, so the two can differ.
     */
    public int position;

    protected DeliverEvent deliverer;
    private FeedApi homeBinder;
    private List<String> topicNames;
    protected CardViewVideo playerState;

    @Override
    public void bindData(Object object) {
        bindFeed((FeedBean)object);
    }


    public FeedViewHolder(View itemView, int viewType) {
        super((ViewGroup) itemView, viewType);
    }

    @Override
    protected void initView() {
        header = new FeedHeader(itemView);
        bindListeners();
    }

    public void setViews(MpImageView imageView, BlackListFragment blacklistUi,FeedApi homeHelper,int position){
        this.imageView = imageView;
        this.blacklistView = blacklistUi;
        homeBinder = homeHelper;
        this.position = position;
    }


    public void bindFeed(FeedBean data) {
        List<TopicsBean> topicList = data.getTopics();
        // Topic names are rebuilt on every bind; a null topic list leaves an empty list.
        topicNames = new ArrayList<String>();
        if (topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                topicNames.add(topicList.get(i).getName());
            }
        }

        updateShareIcon(data);

        // Bind user ui
        bindUserInfo(data);

        // Bind detail ui
        bindDescription(data);

        // Bind listeners
        bindFeedActions(data);
    }

    /**
     * Listeners are attached to the views once here; bindFeedActions later only calls setup on
     * them. Avatar and nickname share one listener, configured with the author's suid.
     */
    private void bindListeners() {
        profileListener = new UserPageClickListener();
        feedClickListener = new ShareClickListener();
        shareListener = new LikeToggleListener();
        followListener = new LikeListClickListener();
        favoriteListener = new DetailClickListener();
        likeListener = new FollowClickListener();
        moreListener = new DetailCopyClickListener();

        header.avatarView.setOnClickListener(profileListener);
        header.nickView.setOnClickListener(profileListener);

        header.likeIcon.setOnClickListener(shareListener);
        header.likeCountView.setOnClickListener(followListener);
        header.favoriteView.setOnClickListener(favoriteListener);
        header.shareIcon.setOnClickListener(feedClickListener);
        header.followView.setOnClickListener(likeListener);
        header.moreButton.setOnClickListener(moreListener);
    }

    private void bindFeedActions(FeedBean data) {
        // Every setup call needs getContext and the fragment from setViews, so setViews must
        // precede binding.
        moreListener.setup(getContext(), data, blacklistView,playerState,false, getAdapterPosition());
        profileListener.resetForUser(getContext(),blacklistView, data.getUser().getSuid(),playerState);
        favoriteListener.setup(getContext(), data, blacklistView,playerState);
        shareListener.setup(getContext(), data, header.likeIcon, header.likeCountView, homeBinder,blacklistView,playerState,position);
        followListener.setup(getContext(), data, blacklistView);
        // data.getUser() must be non-null here, since its suid, relation and avatar configure the
        // follow view's listener.
        likeListener.setup(getContext(), header.followView,header.nickView,data.getUser().getSuid(), data.getUser().getRelation(), data.getUser().getAvatar(),blacklistView,playerState);

        // Loads the first meta_data entry's picture into the imageView from setViews. The list
        // must hold at least one MetaDataBean or get(0) throws.
        PhotoUtils.setImage(imageView, ((MetaDataBean) data.getMeta_data().get(0)).getPics().getPic());
    }

    private void bindUserInfo(FeedBean data) {
        UserBean user = data.getUser();



        final String avatar = user.getAvatar();
        final String nick = user.getNick();
        data.getLocation();
        user.getRelation();
        final int verified = user.getV();

        // Show comment and like counts
        bindCounts(data.getComments_count(), data.getLikes_count());

        header.nickView.setText(nick);
        PhotoUtils.setImage(header.avatarView, avatar, 2);

             // The author's integer v value selects the verified badge.
             VerifiedIconUtils.setVerifiedIcon(header.verifiedView,verified);

        // The follow button is hidden on every card here, though its listener is still set up in
        // bindFeedActions.
        header.followView.setVisibility(View.GONE);
    }


    private void bindDescription(final FeedBean data) {
            // A new listener is made on every bind so the click captures the current item; it
            // opens the detail activity with false as the flag.
            header.detailArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YxRouter router = new YxRouter();
                    router.createRouterService(getContext(), DetailFragmentRouter.class).startDetailActivity(data, false) ;
                }
            });

        // An empty description hides the view. Otherwise highlightTags turns @nick and #topic#
        // occurrences into clickable spans in #5495ff.
        if(StringUtils.isEmpty(data.getDescription())){
            header.descriptionView.setVisibility(View.GONE);
        }else {
            header.descriptionView.setVisibility(View.VISIBLE);
            header.descriptionView.setText(data.getDescription());
            FeedUtils.highlightTags(getContext(), header.descriptionView, data.getAt(),
                    data.getTopics(),blacklistView,"#5495ff");
        }


    }


    /** Updates the like icon and like count after a like toggle. */
    public void updateLikeState(boolean isLike) {

        // Example: 5 likes and isLike true gives 6, a red count and the liked icon; 1 and false
        // gives 0, the grey icon and a hidden count.
        FeedBean data = (FeedBean) getItemData();
        final long oldValue = data.getLikes_count();
        final long newValue = isLike ? oldValue + 1 : oldValue - 1;

        data.setLikes_count(newValue);

        if(isLike){
            header.likeIcon.setImageResource(R.drawable.feed_liked_p);
            header.likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
        }else {
            header.likeIcon.setImageResource(R.drawable.feed_liked_n);
            header.likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_97979c));

        }
        if(newValue > 0){
            header.likeCountView.setVisibility(View.VISIBLE);
        }else {
            header.likeCountView.setVisibility(View.GONE);
        }

        // The text is updated even when the view is hidden, so it is current if a later bind shows
        // it.
        header.likeCountView.setText(DeviceUtils.formatNum(newValue+""));
    }
    private void bindCounts(long commentCount, long likeCount) {
        // A count of zero or less hides its view instead of showing 0; the like count follows the
        // same rule below.
        if (commentCount <= 0) {
            header.commentCountView.setVisibility(View.GONE);
        } else {
            header.commentCountView.setVisibility(View.VISIBLE);
            header.commentCountView.setText(DeviceUtils.formatNum(commentCount+""));
        }
        if (likeCount <= 0) {
            header.likeCountView.setVisibility(View.GONE);
        } else {
            header.likeCountView.setVisibility(View.VISIBLE);
            header.likeCountView.setText(DeviceUtils.formatNum(likeCount+""));
        }
    }


    /**
     * Applies the same hide-when-not-positive rule as bindCounts, but writes to the comment count
     * view.
     */
    public void bindLikeCount(long likeCount){
        if (likeCount <= 0) {
            header.commentCountView.setVisibility(View.GONE);
        } else {
            header.commentCountView.setVisibility(View.VISIBLE);
            header.commentCountView.setText(DeviceUtils.formatNum(likeCount+""));
        }
    }


    /**
     * Shows the own-post share icon only when someone is logged in and their non-empty suid equals
     * the author's. A missing account, user or suid sets the normal icon, and any exception is
     * swallowed, leaving the icon as it was.
     */
    public void updateShareIcon(FeedBean data){
        try {
            if (AccountManager.getInstance() == null || !AccountManager.getInstance().isLogin() || data == null || data.getUser() == null || !StringUtils.isNotEmpty(data.getUser().getSuid())) {
                // header can be null if this runs before initView, so each branch checks it.
                if(header != null &&  header.shareIcon != null){
                    header.shareIcon.setImageResource(R.drawable.feed_find_select_shared);
                }
                return;
            }

            if(StringUtils.isNotEmpty(AccountManager.getInstance().getSuid()) && AccountManager.getInstance().getSuid().equals(data.getUser().getSuid())){
                if(header != null &&  header.shareIcon != null) {
                    header.shareIcon.setImageResource(R.drawable.feed_find_select_shared_my);
                }
            }else {
                if(header != null &&  header.shareIcon != null) {
                    header.shareIcon.setImageResource(R.drawable.feed_find_select_shared);
                }
            }
        } catch (Exception e) {}
    }

}
