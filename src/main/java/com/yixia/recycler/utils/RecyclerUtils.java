/*
 * Helpers that let rows take a full line: a grid layout gets a span lookup routed through a
 * caller's callback, and a staggered-grid item can be flagged full-span.
 */
package com.yixia.recycler.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class RecyclerUtils {

	public interface SpanSizeCallback {
		int getSpanSize2(final GridLayoutManager gridLayoutManager, final GridLayoutManager.SpanSizeLookup oldLookup, int position);
	}

	/**
	 * 修复HeaderView占一行
	 */
	public static void bindGridSpan(final RecyclerView.Adapter adapter, RecyclerView rc, final SpanSizeCallback callback) {
		// Runs the adapter's attach hook first, so any lookup it installs is the one captured
		// below and passed on as the old lookup.
		adapter.onAttachedToRecyclerView(rc);
		RecyclerView.LayoutManager mgr = rc.getLayoutManager();
		if (mgr instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) mgr;
			// The previous lookup is kept and handed to the callback on every call, so the
			// callback can give header positions the full span count and defer to it for the rest.
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return callback.getSpanSize2(gridLayoutManager, spanSizeLookup, position);
				}
			});
			gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
		}
	}

	public static void setFullSpan2(RecyclerView.ViewHolder holder) {
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// Params from any other layout manager are left as they are, so for linear or plain grid
		// lists the call does nothing.
		if (null != lp && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
		}
	}


}
