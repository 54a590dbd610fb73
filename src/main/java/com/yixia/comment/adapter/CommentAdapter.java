/*
 * Adapter for the comment list that creates a CommentViewHolder on the given parent for every view
 * type; all other list behavior comes from BaseItemAdapter.
 */
package com.yixia.comment.adapter;

import android.view.ViewGroup;

import com.yixia.comment.holder.CommentViewHolder;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;

public class CommentAdapter extends BaseItemAdapter {

	public CommentAdapter() {
	}
 
	@Override
	public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
		return new CommentViewHolder(parent);
	}

}
