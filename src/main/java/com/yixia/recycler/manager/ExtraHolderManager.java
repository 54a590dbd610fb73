/*
 * Keeps a list's extra rows in three lists (headers, then footers, then extras) and maps a
 * combined position to a view type, and a type to its ItemHolder. addFooter stamps each footer
 * with a fresh type. removeByType and getItemType count positions in the same header, footer,
 * extra order, so the indexes they return line up.
 */
package com.yixia.recycler.manager;

import com.yixia.recycler.holder.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展type管理
 */
public class ExtraHolderManager {

	private int headerTypeBase = 10000000;
	private int extraTypeBase = 20000000;
	/**
	 * Incremented before use, so the first footer gets 30000001 and the next 30000002; a removed
	 * footer's type is never handed out again.
	 */
	private int nextFooterType = 30000000;

	private List<ExtraHolderData> headers;
	private List<ExtraHolderData> footers;
	private List<ExtraHolderData> extras;

	public ExtraHolderManager() {
		headers = new ArrayList<ExtraHolderData>();
		footers = new ArrayList<ExtraHolderData>();
		extras = new ArrayList<ExtraHolderData>();
	}

	public int addFooter(ExtraHolderData holderData) {
		++nextFooterType;
		holderData.setType(nextFooterType);
		footers.add(holderData);
		// Position of the new footer in the combined order: with 2 headers and now 3 footers it is
		// 2 + 3 - 1 = 4, ahead of any extras.
		return headers.size() + footers.size() - 1;
	}

	/**
	 * Removes only the first row with this type and returns the combined position it held, or -1
	 * when nothing matches. The sizes added in front are read after removal, which still gives the
	 * right offset because each removal only shrinks the list being searched.
	 */
	public int removeByType(int type) {
		int headSize = headers.size();
		for (int i = 0; i < headSize; i++) {
			if (headers.get(i).getType() == type) {
				headers.remove(i);
				return i;
			}
		}
		int footSize = footers.size();
		for (int i = 0; i < footSize; i++) {
			if (footers.get(i).getType() == type) {
				footers.remove(i);
				return headers.size() + i;
			}
		}

		int extraSize = extras.size();
		for (int i = 0; i < extraSize; i++) {
			if (extras.get(i).getType() == type) {
				extras.remove(i);
				return headers.size() + footers.size() + i;
			}
		}
		return -1;
	}

	/**
	 * With 2 headers, 1 footer and 1 extra, position 2 maps to footer 0 and position 3 to extra 0;
	 * positions from getExtraCount upward return -1.
	 */
	public int getItemType(int position) {
		if (position < getExtraCount()) {
			int headSize = headers.size();
			if (position < headSize) {
				return headers.get(position).getType();
			}
			if (position < (headers.size() + footers.size())) {
				int index = position - headers.size();
				if (index >= 0) {
					return footers.get(index).getType();
				}
			} else {
				int index = position - headers.size() - footers.size();
				if (index >= 0) {
					return extras.get(index).getType();
				}
			}
		}
		return -1;
	}

	/**
	 * Searches headers, then footers, then extras and returns the first holder whose type matches,
	 * or null.
	 */
	public ItemHolder findHolderByType(int type) {
		int headSize = headers.size();
		for (int i = 0; i < headSize; i++) {
			ExtraHolderData data = headers.get(i);
			if (data.getType() == type) {
				return data.getBaseHolder();
			}
		}
		int footSize = footers.size();
		for (int i = 0; i < footSize; i++) {
			ExtraHolderData data = footers.get(i);
			if (data.getType() == type) {
				return data.getBaseHolder();
			}
		}
		int extraSize = extras.size();
		for (int i = 0; i < extraSize; i++) {
			ExtraHolderData data = extras.get(i);
			if (data.getType() == type) {
				return data.getBaseHolder();
			}
		}
		return null;
	}

	public int getExtraCount() {
		return headers.size() + footers.size() + extras.size();
	}

}
