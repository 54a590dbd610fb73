/*
 * Plain pair of a view type and a holder instance for a header or footer row; both start unset,
 * with type 0 and a null holder.
 */
package com.yixia.recycler.manager;

import com.yixia.recycler.holder.ItemHolder;

/**
 * 额外holder(头、尾)及其type
 */
public class ExtraHolderData {

	private int type;
	private ItemHolder baseHolder;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ItemHolder getBaseHolder() {
		return baseHolder;
	}

	public void setBaseHolder(ItemHolder baseHolder) {
		this.baseHolder = baseHolder;
	}
}
