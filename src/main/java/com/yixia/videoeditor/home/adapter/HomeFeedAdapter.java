/*
 * Supplies rows for the home feed list: getItemViewType maps each item's class, and for ads and
 * some beans a field, to a number, and onCreateHolder builds the holder for that number with the
 * fragment, API, statistics mode and listeners stored by the setters. It also serves as
 * ListItemProvider for scroll-driven playback, returning the laid-out holder at a position when it
 * implements ScrollItemCallback. Type 1 holders receive the scroll state handler, so
 * setScrollHelper must also run before such rows are created.
 */
package com.yixia.videoeditor.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.ad.data.FeedAD;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FeedHeadBeanMode;
import com.yixia.bean.feed.base.FeedItemWelcomeBean;
import com.yixia.bean.feed.base.FeedNoFollowBean;
import com.yixia.bean.feed.base.FeedNoLoginBean;
import com.yixia.bean.feed.base.FeedRecommendFriendPhoneBean;
import com.yixia.bean.feed.base.FeedRecommendTitleBean;
import com.yixia.bean.unconcern.RecommendConcernUser;
import com.yixia.bean.unconcern.itemdata.ConcernCelerityItemData;
import com.yixia.bean.unconcern.itemdata.ConcernCertainWayItemData;
import com.yixia.bean.unconcern.itemdata.ConcernTagItemData;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.video.videoeditor.bean.RecommendFriendBean;
import com.yixia.video.videoeditor.bean.RecommendUserBean;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feed.ErrorViewHolder;
import com.yixia.videoeditor.home.feed.FeedAdViewHolder;
import com.yixia.videoeditor.home.feed.FeedItemPlayHolder;
import com.yixia.videoeditor.home.feed.FeedRecommendHeaderHolder;
import com.yixia.videoeditor.home.feed.FeedRecommendPlaceHolder;
import com.yixia.videoeditor.home.feed.PicFeedViewHolder;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.home.ui.MEditText;
import com.yixia.videoeditor.player.scroll.ListItemProvider;
import com.yixia.videoeditor.player.scroll.active.ScrollStateHandler;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

/**
 * 首页信息流適配器
 */
public class HomeFeedAdapter extends BaseItemAdapter implements ListItemProvider {
    private MpImageView imageView;
    private boolean loaded = false;
    private boolean visible = false;
    private boolean enabled = true;
    /**
     * Statistics mode handed to feed holders, 1 by default and replaced by setMode or
     * setDetailMode.
     */
    private int mode = 1;
    private boolean hasData = false;
    private boolean forceRefresh = false;

    private BaseFeedMainFragment mainFragment;
    private FeedApi feedApi;
    private RecommendPlaceListener recommendPlaceListener;
    private ScrollStateHandler scrollHelper;
    private RelationHelper.RelationCallback relationCallback;
    private MEditText.DispatchTouchListener textListener;
    private View.OnClickListener clickListener;
    /**
     * Needed for the focus check and for looking up holders by position; getListItem assumes it is
     * not null.
     */
    private RecyclerView recyclerView;

    public HomeFeedAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollHelper(ScrollStateHandler helper) {
        scrollHelper = helper;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Types 0 and 1 get feed holders, 12 the recommendation header, 17 and 18 the ad row, 19 the
     * recommendation card. Every other type, including -1, falls back to ErrorViewHolder. Holders
     * get mode, listeners and fragment when they are created, so setViews, setMode, setTextListener,
     * setClickListener and setRecommendPlaceListener must run
     * before the first bind. Later changes do not reach existing holders.
     */
    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new PicFeedViewHolder(parent);
                ((PicFeedViewHolder) holder).setup(mainFragment, feedApi, mode, textListener, clickListener);
                break;
            case 1:
                holder = new FeedItemPlayHolder(parent, scrollHelper);
                ((FeedItemPlayHolder) holder).setup(mainFragment, feedApi, mode, textListener, clickListener);
                break;
            case 12:
                holder = new FeedRecommendHeaderHolder(parent);
                ((FeedRecommendHeaderHolder) holder).setFragment(mainFragment);
                break;
            case 17:
            case 18:
                holder = new FeedAdViewHolder(parent);
                break;
            case 19:
                holder = new FeedRecommendPlaceHolder(parent);
                ((FeedRecommendPlaceHolder) holder).setListener(recommendPlaceListener);
                break;
            default:
                holder = new ErrorViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls through to -1 for any item class not listed here.
        BaseItemData item = getItemData(position);
        int type = -1;
        if (item instanceof FeedAD) {
            FeedAD ad = (FeedAD) item;
            // An ad whose type string is neither of these two keeps type -1.
            if (ad.type.equals("sdkad_image")) {
                type = 17;
            } else if (ad.type.equals("sdkad_video")) {
                type = 18;
            }
        } else if (item instanceof FeedBean) {
            FeedBean bean = (FeedBean) item;
            // Feed beans choose their own type; only 0, 1 and 12 among such values have dedicated
            // holders.
            type = bean.getItemType();
        } else if (item instanceof RecommendFriendBean) {
            RecommendFriendBean bean = (RecommendFriendBean) item;
            // A recommend-friend bean with neither flag set keeps type -1.
            if (bean.isLoginNoData()) {
                type = 3;
            } else if (bean.isLoginHasData()) {
                type = 4;
            }
        } else if (item instanceof RecommendUserBean) {
            type = 5;
        } else if (item instanceof FeedRecommendFriendPhoneBean) {
            FeedRecommendFriendPhoneBean bean = (FeedRecommendFriendPhoneBean) item;
            // Phone recommendations use type 7 when their own type is 2, otherwise 6.
            if (bean.type == 2) {
                type = 7;
            } else {
                type = 6;
            }
        } else if (item instanceof FeedRecommendTitleBean) {
            type = 8;
        } else if (item instanceof FeedNoLoginBean) {
            type = 9;
        } else if (item instanceof FeedNoFollowBean) {
            type = 10;
        } else if (item instanceof FeedItemWelcomeBean) {
            type = 11;
        } else if (item instanceof FeedHeadBeanMode) {
            type = 12;
        } else if (item instanceof ConcernCertainWayItemData) {
            //更多方式关注
            type = 13;
        } else if (item instanceof ConcernTagItemData) {
            type = 14;
        } else if (item instanceof RecommendConcernUser) {
            //推荐关注
            type = 15;
        } else if (item instanceof ConcernCelerityItemData) {
            //快速关注
            type = 16;
        } else if (item instanceof FeedRecommendPlaceBeanMode) {
            type = 19;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setViews(MpImageView imageView, BaseFeedMainFragment mainFragment, FeedApi feedApi) {
        this.imageView = imageView;
        this.mainFragment = mainFragment;
        this.feedApi = feedApi;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The feed-detail page shows its one feed in this adapter: holders created afterwards get the
     * detail page's statistics mode.
     */
    public void setDetailMode(boolean detailMode) {
        // Passing false leaves the current mode unchanged rather than restoring the default.
        if (detailMode) {
            this.mode = DeliverConstants.Code.PAGE_FEED_DETAIL;
        }
    }

    public void setRecommendPlaceListener(RecommendPlaceListener recommendPlaceListener) {
        this.recommendPlaceListener = recommendPlaceListener;
    }

    public void setRelationCallback(RelationHelper.RelationCallback relationCallback) {
        this.relationCallback = relationCallback;
    }

    public boolean hasData() {
        return hasData;
    }

    public void setTextListener(MEditText.DispatchTouchListener textListener) {
        this.textListener = textListener;
    }

    /**
     * True while a comment box inside the list holds the focus, that is while the keyboard is up
     * for a comment.
     */
    public boolean isCommentEditing() {
        return recyclerView != null && recyclerView.findFocus() instanceof MEditText;
    }

    @Override
    public ScrollItemCallback getListItem(int index) {
        ScrollItemCallback item = null;
        // Returns null when the position is not laid out or its holder does not implement
        // ScrollItemCallback.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof ScrollItemCallback) {
            item = (ScrollItemCallback) holder;
        }
        return item;
    }

    @Override
    public int listItemSize() {
        // Counts every row, including rows whose holder has no scroll callback.
        return getItemCount();
    }

}
