/*
 * Wraps a RecyclerView and its LinearLayoutManager so callers can read visible positions and the
 * ViewHolder behind a child view through one object.
 */
package com.yixia.recycler.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHelper {

	RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;

	public RecyclerHelper(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
		this.recyclerView = recyclerView;
		this.layoutManager = layoutManager;
	}

	/**
	 * The index counts the currently attached child views, not adapter positions; returns null
	 * when no RecyclerView was given.
	 */
	public View getChildAt(int position) {
		return null != recyclerView ? recyclerView.getChildAt(position) : null;
	}

	public Object getChildViewHolder(View view) {
		return null != view ? recyclerView.getChildViewHolder(view) : null;
	}

	public int getFirstVisiblePosition() {
		return layoutManager.findFirstVisibleItemPosition();
	}

	public int getLastVisiblePosition() {
		return layoutManager.findLastVisibleItemPosition();
	}

}
