/*
 * Puts three item kinds in one list by mapping each item's bean class to a view type. It then
 * creates the matching holder: user rows get the relation callback and fragment, add-friend-type
 * rows get the click listener, and recommend-title rows are created as is. The constructor
 * supplies all three collaborators, so no setter calls are needed before use.
 */
package com.yixia.videoeditor.user.setting.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.user.setting.ui.holder.AddFriendTypeViewHolder;
import com.yixia.videoeditor.user.setting.ui.holder.RecommendTitleViewHolder;
import com.yixia.videoeditor.user.setting.ui.holder.SimpleUserViewHolder;
import com.yixia.videoeditor.user.setting.ui.po.AddFriendTypeBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendTitleBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

public class MixedFriendAdapter extends BaseItemAdapter{

    private RelationHelper.RelationCallback listener;
    private View.OnClickListener clickListener;
    private BaseFragment parentFragment;

    public MixedFriendAdapter(RelationHelper.RelationCallback listener, View.OnClickListener clickListener, BaseFragment parentFragment){
        this.listener = listener;
        this.clickListener = clickListener;
        this.parentFragment = parentFragment;
    }


    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = null;
        // These numbers must match those returned by getItemViewType: 1 for users, 2 for
        // add-friend types, 3 for titles.
        if (viewType == 1) {
            holder = new SimpleUserViewHolder(parent);
            ((SimpleUserViewHolder) holder).setRelationCallback(listener);
            ((SimpleUserViewHolder) holder).setFragment(parentFragment);
        }

        if (viewType == 2) {
            holder = new AddFriendTypeViewHolder(parent);
            ((AddFriendTypeViewHolder) holder).setClickListener(clickListener);
        }

        if(viewType == 3) {
            holder = new RecommendTitleViewHolder(parent);
        }

        return holder;
    }
    @Override
    public int getItemViewType(int position) {
        // Items of any other class map to 0, for which onCreateHolder creates no holder and
        // returns null; so the list should hold only the three bean classes.
        int result = 0;
        BaseItemData data = getItemData(position);
        if (data instanceof SimpleUserBean) {
            result = 1;
        } else if (data instanceof AddFriendTypeBean) {
            result = 2;
        }else if(data instanceof RecommendTitleBean) {
            result = 3;
        }
        return result;
    }
}
