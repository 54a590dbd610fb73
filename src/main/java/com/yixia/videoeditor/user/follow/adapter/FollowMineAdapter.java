/*
 * Builds the rows of the "follow mine" list, choosing a holder class for each row from the kind of
 * data it carries. getItemViewType turns each row's data into an int: PoFollowMineBean messages
 * use the type stored in their object_data, and four local bean classes get the fixed values 11 to
 * 14. The create methods turn that int back into a holder. Each holder receives, from what the
 * constructor stored, the fragment, the relation callback or the click listeners it needs.
 */
package com.yixia.videoeditor.user.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.user.follow.holder.FollowAtHolder;
import com.yixia.videoeditor.user.follow.holder.FollowCommentHolder;
import com.yixia.videoeditor.user.follow.holder.FollowDefaultHolder;
import com.yixia.videoeditor.user.follow.holder.FollowFansHolder;
import com.yixia.videoeditor.user.follow.holder.FollowFollowHolder;
import com.yixia.videoeditor.user.follow.holder.FollowMarkCommentHolder;
import com.yixia.videoeditor.user.follow.holder.FollowRecommendHolder;
import com.yixia.videoeditor.user.follow.holder.FollowUserHolder;
import com.yixia.videoeditor.user.follow.holder.FollowVideoHolder;
import com.yixia.videoeditor.user.follow.mine.FollowMineFragment;
import com.yixia.videoeditor.user.setting.ui.holder.FollowmineNotificationViewHolder;
import com.yixia.videoeditor.user.setting.ui.holder.RecommendMoreViewHolder;
import com.yixia.videoeditor.user.setting.ui.holder.RecommendTitleViewHolder;
import com.yixia.videoeditor.user.setting.ui.holder.SimpleUserViewHolder;
import com.yixia.videoeditor.user.setting.ui.po.FollowmineNotificationBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendMoreBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendTitleBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

/**
 * The adapter keeps the callbacks only to hand them to holders at creation, so every holder of one
 * type built by this adapter shares the same listener objects.
 */
public class FollowMineAdapter extends BaseItemAdapter {

    private Context context;
    private FollowMineFragment fragment;
    /**
     * Only holders of type 12 receive recommendMoreListener, and only type 14 receives the open
     * and close listeners.
     */
    private View.OnClickListener recommendMoreListener;
    private View.OnClickListener openListener;
    private View.OnClickListener closeListener;
    /**
     * Passed to holders of type 2 and type 13.
     */
    private RelationHelper.RelationCallback relationCallback;


    /**
     * The arguments are stored as given, with no null checks, so a null listener or callback is
     * passed on to whichever holder type uses it.
     */
    public FollowMineAdapter(Context context, FollowMineFragment fragment, RelationHelper.RelationCallback relationCallback, View.OnClickListener recommendMoreListener, View.OnClickListener openListener, View.OnClickListener closeListener) {
        this.context = context;
        this.fragment = fragment;
        this.relationCallback = relationCallback;
        this.recommendMoreListener = recommendMoreListener;
        this.openListener = openListener;
        this.closeListener = closeListener;
    }

    /**
     * Maps a view type to a new holder: 2 to 9 are message kinds, and 11 to 14 are local rows. Any
     * other value, including the 0 that getItemViewType returns for unknown data, gets
     * FollowDefaultHolder. For example, a PoFollowMineBean whose object_data type is 8 gets
     * FollowAtHolder, while one with type 10 gets the default holder.
     */
    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {

        ItemHolder<BaseItemData> holder = null;

        if (viewType == 2) {
            holder = new FollowUserHolder(parent, fragment, relationCallback);
        } else if (viewType == 3) {
            holder = new FollowCommentHolder(parent, fragment);
        } else if (viewType == 4) {
            holder = new FollowRecommendHolder(parent, fragment);
        } else if (viewType == 5) {
            holder = new FollowFansHolder(parent, fragment);
        } else if (viewType == 6) {
            holder = new FollowMarkCommentHolder(parent, fragment);
        } else if (viewType == 7) {
            holder = new FollowVideoHolder(parent, fragment);
        } else if (viewType == 8) {
            holder = new FollowAtHolder(parent, fragment);
        } else if (viewType == 9) {
            holder = new FollowFollowHolder(parent, fragment);
        } else if (viewType == 11) {
            holder = new RecommendTitleViewHolder(parent);
        } else if (viewType == 12) {
            // The listener is attached right after construction, so the holder has it before its
            // first bind.
            holder = new RecommendMoreViewHolder(parent);
            ((RecommendMoreViewHolder) holder).setClickListener(recommendMoreListener);
        } else if (viewType == 13) {
            // This row needs both the relation callback and the fragment, and the fragment is cast
            // to BaseFragment for it.
            holder = new SimpleUserViewHolder(parent);
            ((SimpleUserViewHolder) holder).setRelationCallback(relationCallback);
            ((SimpleUserViewHolder) holder).setFragment((BaseFragment) fragment);
        } else if (viewType == 14) {
            holder = new FollowmineNotificationViewHolder(parent);
            ((FollowmineNotificationViewHolder) holder).setClickListeners(openListener, closeListener);
        } else {
            holder = new FollowDefaultHolder(parent);
        }
        return holder;
    }

    /**
     * Holds the same mapping as onCreateHolder, branch for branch. A new view type has to be added
     * to both methods so it is built the same way whichever one the base adapter calls.
     */
    @Override
    public ItemHolder<BaseItemData> onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemHolder<BaseItemData> holder = null;

        if (viewType == 2) {
            holder = new FollowUserHolder(parent, fragment, relationCallback);
        } else if (viewType == 3) {
            holder = new FollowCommentHolder(parent, fragment);
        } else if (viewType == 4) {
            holder = new FollowRecommendHolder(parent, fragment);
        } else if (viewType == 5) {
            holder = new FollowFansHolder(parent, fragment);
        } else if (viewType == 6) {
            holder = new FollowMarkCommentHolder(parent, fragment);
        } else if (viewType == 7) {
            holder = new FollowVideoHolder(parent, fragment);
        } else if (viewType == 8) {
            holder = new FollowAtHolder(parent, fragment);
        } else if (viewType == 9) {
            holder = new FollowFollowHolder(parent, fragment);
        } else if (viewType == 11) {
            holder = new RecommendTitleViewHolder(parent);
        } else if (viewType == 12) {
            holder = new RecommendMoreViewHolder(parent);
            ((RecommendMoreViewHolder) holder).setClickListener(recommendMoreListener);
        } else if (viewType == 13) {
            holder = new SimpleUserViewHolder(parent);
            ((SimpleUserViewHolder) holder).setRelationCallback(relationCallback);
            ((SimpleUserViewHolder) holder).setFragment((BaseFragment) fragment);
        } else if (viewType == 14) {
            holder = new FollowmineNotificationViewHolder(parent);
            ((FollowmineNotificationViewHolder) holder).setClickListeners(openListener, closeListener);
        } else {
            holder = new FollowDefaultHolder(parent);
        }
        return holder;
    }

    /**
     * Server types and the fixed values share one int space, so a server type of 11 to 14 would be
     * given a local row's holder. The instanceof checks run in order, and each one calls
     * getItemData again for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        // 消息条目使用服务端返回的类型，其余条目使用固定类型值
        if (getItemData(position) instanceof PoFollowMineBean) {
            // getType is read from object_data without a null check, so every PoFollowMineBean row
            // needs an object_data.
            return ((PoFollowMineBean) getItemData(position)).getObject_data().getType();
        } else if (getItemData(position) instanceof SimpleUserBean) {
            return 13;
        } else if (getItemData(position) instanceof RecommendMoreBean) {
            return 12;
        } else if (getItemData(position) instanceof RecommendTitleBean) {
            return 11;
        } else if (getItemData(position) instanceof FollowmineNotificationBean) {
            return 14;
        } else {
            return 0;
        }
    }

    /**
     * Only delegates to the base class; the type checks above go through this lookup.
     */
    @Override
    public BaseItemData getItemData(int position) {
        return super.getItemData(position);
    }
}
