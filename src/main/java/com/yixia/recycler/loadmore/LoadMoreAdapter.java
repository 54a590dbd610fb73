/*
 * Wraps a RecyclerView adapter and lays out positions as headers, then the inner adapter's items,
 * then extra footer holders, then one optional load-more row. Headers and footers are prebuilt
 * ItemHolder instances kept by view type, and the trailing row uses view type Integer.MAX_VALUE -
 * 2 while loading is enabled and Integer.MAX_VALUE - 3 otherwise. Each observer is wrapped in
 * OffsetDataObserver and registered on both the inner adapter and this one, so item notifications
 * are sent with header-relative positions and shifted on delivery. The scroll listener, the
 * preload check on attach and the setLoadMore* methods call OnLoadMoreListener.onLoadMore, guarded
 * by loadingMore, which only setLoadMoreEnabled and setLoadMoreState clear. updateData and
 * applyDiffData push new lists into a BaseItemAdapter inner adapter and decide whether the
 * load-more row shows.
 */
package com.yixia.recycler.loadmore;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.recycler.R;
import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.utils.RecyclerUtils;
import com.yixia.recycler.holder.BlankItemHolder;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.holder.LoadingItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.manager.ExtraHolderData;
import com.yixia.recycler.manager.ExtraHolderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For a total count N, positions below getHeaderCount() are headers, then come the inner items,
 * then the extras, then the load-more row at N - 1 when hasLoadMoreItem() holds. For example, with
 * 2 headers, 10 inner items, 1 extra and the row shown, N is 14, the extra sits at 12 and the
 * load-more row at 13.
 */
public class LoadMoreAdapter extends DiffAdapterBase<RecyclerView.ViewHolder> {
    /**
     * Null is never stored here, because setOnLoadMoreListener ignores it.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set in onAttachedToRecyclerView and read by isAtBottom; while it is null, isAtBottom returns
     * false and no bottom-triggered load happens.
     */
    private RecyclerView recyclerView;
    /**
     * Layout id handed to LoadingItemHolder; while it is zero, hasLoadMoreItem() is false and the
     * row does not exist.
     */
    private int loadMoreSpan;
    /**
     * Layout id handed to BlankItemHolder; like loadMoreSpan, it must be non-zero for the row to
     * exist.
     */
    private int noMoreSpan;

    /**
     * Gets creation, binding, view type and attach calls for inner positions, always with the
     * header count subtracted first.
     */
    private RecyclerView.Adapter innerAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    private View.OnAttachStateChangeListener attachStateListener;

    /**
     * Holds the header holders and hands out their view types; its getExtraCount() is the header
     * count used by every position shift.
     */
    private ExtraHolderManager headerManager = new ExtraHolderManager();
    /**
     * Keyed by header view type and filled by setHeaderData; binding a header whose type has no
     * entry passes null to setData.
     */
    private Map<Integer, BaseItemData> headerDataMap = new HashMap<>();
    /**
     * Keyed by the footer types returned from addFooterHolder and read when extras are bound.
     */
    private Map<Integer, BaseItemData> footerDataMap = new HashMap<>();
    /**
     * Keys are 200000 plus the size at the time of adding, so they grow with each add and keyAt(i)
     * gives the i-th footer in order.
     */
    private SparseArrayCompat<ItemHolder> extraHolders = new SparseArrayCompat<>();
    /**
     * Keeps the wrapper made for each caller observer so unregister can detach that same wrapper
     * from both adapters.
     */
    private Map<RecyclerView.AdapterDataObserver, OffsetDataObserver> offsetObservers = new HashMap<>();
    /**
     * 是否正在加载更多的标记变量
     */
    private boolean loadingMore = false;
    /**
     * 加载更多可用状态
     */
    private boolean loadMoreEnabled = true;
    /**
     * 加载更多View是否可见
     */
    private boolean loadMoreVisible = false;

    /**
     * 提前预加载位置(距离底部),默认为7
     */
    private int preloadCount = 7;

    /**
     * 变化阈值 当刷新或者加载更多数据时,如果填充数据超过此阈值则显示加载更多View;否则不显示
     */
    private int changeThreshold = 0;

    /**
     * 加载更多的监听器
     */
    public interface OnLoadMoreListener {
        /**
         * Called again only after loadingMore has been cleared by setLoadMoreEnabled or
         * setLoadMoreState.
         */
        void onLoadMore();
    }

    /**
     * The scroll listener fires once scrolling turns idle while the load-more row exists and the
     * last position is visible. Its second parameter is the new scroll state, whatever its name
     * says.
     */
    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int dy) {
                if (dy == RecyclerView.SCROLL_STATE_IDLE && hasLoadMoreItem() && isAtBottom()) {
                    if (!loadingMore && loadMoreListener != null && loadMoreEnabled) {
                        // The flag is set before the callback, so later scroll or attach triggers
                        // are skipped until the caller resets it.
                        loadingMore = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        };
    }

    /**
     * A null argument leaves the earlier listener in place, so passing null cannot switch loading
     * off.
     */
    public LoadMoreAdapter setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            this.loadMoreListener = loadMoreListener;
        }
        return this;
    }

    /**
     * 设置预加载的个数
     */
    public void setPreloadCount(int count) {
        // Count of positions before the load-more row at which attaching a view starts a preload;
        // see isPreloadPosition.
        preloadCount = count;
    }

    public void setItemSpans(int loadMoreSpan, int noMoreSpan) {
        this.loadMoreSpan = loadMoreSpan;
        this.noMoreSpan = noMoreSpan;
    }

    public LoadMoreAdapter enableLoadMore(OnLoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(loadMoreListener);
        // Installs the default layouts so both span ids are non-zero, which hasLoadMoreItem needs
        // before setLoadMoreShown can add the row.
        setItemSpans(R.layout.item_load_more, R.layout.item_load_no_more);
        setLoadMoreShown(true);
        return this;
    }

    public LoadMoreAdapter enableLoadMoreAt(int position, OnLoadMoreListener loadMoreListener) {
        // Same as enableLoadMore, except that it replaces the default preload distance of 7.
        setPreloadCount(position);
        setOnLoadMoreListener(loadMoreListener);
        setItemSpans(R.layout.item_load_more, R.layout.item_load_no_more);
        setLoadMoreShown(true);
        return this;
    }

    private void notifyLoadMoreChanged() {
        // The row is the last item; the header count is subtracted because OffsetDataObserver adds
        // it back. With 2 headers and 14 items, 11 is sent and 13 arrives, so the row is rebound
        // with its current view type.
        notifyItemChanged(getItemCount() - 1 - getHeaderCount());
    }

    /**
     * 隐藏加载更多
     */
    private void removeLoadMoreItem() {
        // Must run while loadMoreVisible is still true, so that the count and the last view type
        // still include the row; setLoadMoreShown clears the flag only afterwards.
        int count = getItemCount();
        if (count > 0) {
            int type = getItemViewType(count - 1);
            // The removal is only announced when the last item really has a load-more type, which
            // also needs both span ids to be non-zero.
            if (type == Integer.MAX_VALUE - 2 || type == Integer.MAX_VALUE - 3) {
                notifyItemRemoved(count - 1 - getHeaderCount());
            }
        }
    }

    /**
     * 显示加载更多
     */
    private void insertLoadMoreItem() {
        // Must run after loadMoreVisible is set, so getItemCount already counts the new row.
        int count = getItemCount();
        if (count > 0) {
            int type = getItemViewType(count - 1);
            if (type == Integer.MAX_VALUE - 2 || type == Integer.MAX_VALUE - 3) {
                notifyItemInserted(count - 1 - getHeaderCount());
            }
        }
    }

    public void setLoadMoreShown(boolean shown) {
        // Acts only when visibility changes, so repeated calls with the same value send no
        // notifications.
        if (!shown && loadMoreVisible) {
            removeLoadMoreItem();
            loadMoreVisible = false;
        } else if (shown && !loadMoreVisible) {
            loadMoreVisible = true;
            insertLoadMoreItem();
        }
    }

    @Override
    public void setDiffCallBack(DataDiffCallback diffCallBack) {
        // The callback is passed on only to a BaseItemAdapter inner adapter; otherwise it is
        // dropped.
        if (innerAdapter != null && innerAdapter instanceof BaseItemAdapter) {
            ((BaseItemAdapter) innerAdapter).setDiffCallBack(diffCallBack);
        }
    }

    /**
     * 有没有加载更多
     */
    private boolean hasLoadMoreItem() {
        // All three must hold: both layout ids set and the row switched on by setLoadMoreShown.
        return loadMoreSpan != 0 && noMoreSpan != 0 && loadMoreVisible;
    }

    private boolean isLoadMorePosition(int position) {
        boolean hasLoadMore = hasLoadMoreItem();
        // True at or beyond the end of headers, inner items and extras, which with the row present
        // is only position getItemCount() - 1.
        boolean isPosition = position >= innerAdapter.getItemCount() + getHeaderCount() + getExtraCount();
        return hasLoadMore && isPosition;
    }

    private boolean isPreloadPosition(int position) {
        boolean hasLoadMore = hasLoadMoreItem();
        // With 2 headers, 20 inner items, 1 extra and a preload count of 7, positions 16 and up
        // start a preload.
        boolean isPosition = position >= innerAdapter.getItemCount() + getHeaderCount() + getExtraCount() - preloadCount;
        return hasLoadMore && isPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checks run in order: header types, extra types, the two load-more types, then the inner
        // adapter. Header and extra types return the same prebuilt holder instance every time.
        RecyclerView.ViewHolder holder = null;
        // 看一下是否有保存的头
        holder = headerManager.findHolderByType(viewType);
        if (holder != null) {
        } else if ((holder = extraHolders.get(viewType)) != null) {
        } else if (viewType == Integer.MAX_VALUE - 2) {
            holder = new LoadingItemHolder(parent, loadMoreSpan);
        } else if (viewType == Integer.MAX_VALUE - 3) {
            holder = new BlankItemHolder(parent, noMoreSpan);
        } else {
            holder = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            if (holder instanceof ItemHolder) {
                int headerType = getItemViewType(position);
                // Header data is looked up by the header's view type, not by its position.
                BaseItemData data = headerDataMap.get(headerType);
                ((ItemHolder) holder).setData(data);
            }
        } else if (isExtraPosition(position)) {
            if (holder instanceof ItemHolder) {
                int footerType = getItemViewType(position);
                BaseItemData data = footerDataMap.get(footerType);
                ((ItemHolder) holder).setData(data);
            }
        } else if (isLoadMorePosition(position)) {
            // 加载更多就不往上一个传了
        } else {
            // Inner positions are shifted down by the header count; extras and the load-more row
            // never reach the inner adapter.
            int pos = position - getHeaderCount();
            innerAdapter.onBindViewHolder(holder, pos);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With payloads, headers and extras still reload their whole data from the maps, so the
        // Bundle sent by setHeaderData and setFooterData is not read here.
        if (isHeaderPosition(position)) {
            if (holder instanceof ItemHolder) {
                int headerType = getItemViewType(position);
                BaseItemData data = headerDataMap.get(headerType);
                ((ItemHolder) holder).setData(data);
            }
        } else if (isExtraPosition(position)) {
            if (holder instanceof ItemHolder) {
                int footerType = getItemViewType(position);
                BaseItemData data = footerDataMap.get(footerType);
                ((ItemHolder) holder).setData(data);
            }
        } else if (isLoadMorePosition(position)) {
            ((ItemHolder) holder).setData(null);
        } else {
            int pos = position - getHeaderCount();
            innerAdapter.onBindViewHolder(holder, pos, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Headers, extras and inner items, plus one when the load-more row exists.
        int count = getHeaderCount() + getExtraCount();
        count = getInnerItemCount() + count;
        return count + (hasLoadMoreItem() ? 1 : 0);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The same wrapper listens to the inner adapter and to this adapter, so both the inner
        // adapter's notifications and this class's own are shifted by the header count.
        OffsetDataObserver offsetObserver = new OffsetDataObserver(observer);
        offsetObservers.put(observer, offsetObserver);
        innerAdapter.registerAdapterDataObserver(offsetObserver);
        super.registerAdapterDataObserver(offsetObserver);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Removing the mapping ensures the wrapper made at registration is the one detached.
        OffsetDataObserver offsetObserver = offsetObservers.remove(observer);
        innerAdapter.unregisterAdapterDataObserver(offsetObserver);
        super.unregisterAdapterDataObserver(offsetObserver);
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (isHeaderPosition(position)) {
            itemViewType = headerManager.getItemType(position);
        } else if (isExtraPosition(position)) {
            // Index into extraHolders: with 2 headers and 10 inner items, position 13 maps to
            // index 1.
            int adapterPosition = position - getHeaderCount() - getInnerItemCount();
            itemViewType = extraHolders.keyAt(adapterPosition);
        } else if (isLoadMorePosition(position)) {
            // The row's view type follows loadMoreEnabled, so toggling it and rebinding swaps
            // LoadingItemHolder for BlankItemHolder.
            if (loadMoreEnabled) {
                itemViewType = Integer.MAX_VALUE - 2;
            } else {
                itemViewType = Integer.MAX_VALUE - 3;
            }
        } else {
            int inPos = position - getHeaderCount();
            itemViewType = innerAdapter.getItemViewType(inPos);
        }
        return itemViewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // On re-entering the window the listener is removed before being added, so it is never
        // registered twice alongside the add made below.
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((RecyclerView) v).removeOnScrollListener(scrollListener);
                ((RecyclerView) v).addOnScrollListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The scroll listener is dropped while the RecyclerView is out of the window and
                // added again when it returns.
                ((RecyclerView) v).removeOnScrollListener(scrollListener);
            }
        };
        recyclerView.addOnAttachStateChangeListener(attachStateListener);
        recyclerView.addOnScrollListener(scrollListener);
        // Headers, extras and the load-more row take the full grid width; other items keep the
        // lookup that was already set, or a span of 1.
        RecyclerUtils.bindGridSpan(innerAdapter, recyclerView, new RecyclerUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int type = getItemViewType(position);
                if (headerManager.findHolderByType(type) != null) {
                    return layoutManager.getSpanCount();
                } else if (extraHolders.get(type) != null) {
                    return layoutManager.getSpanCount();
                } else if (isLoadMorePosition(position)) {
                    return layoutManager.getSpanCount();
                } else if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Both listeners added on attach are removed here.
        recyclerView.removeOnScrollListener(scrollListener);
        if (attachStateListener != null) {
            recyclerView.removeOnAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is notified first; the preload check then reads the holder's layout
        // position.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Starts a load when a listener is set, no load is running and loading is enabled.
        if (isPreloadPosition(position) && !(loadMoreListener == null || loadingMore || !loadMoreEnabled)) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
        if (isHeaderPosition(position) || isExtraPosition(position) || isLoadMorePosition(position)) {
            RecyclerUtils.setFullSpan2(holder);
        }
    }

    public int getInnerItemCount() {
        // Returns 0 when no inner adapter is set.
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 是否为额外holder所在的位置(位于数据之后、加载更多之前)
     */
    private boolean isExtraPosition(int position) {
        if (hasLoadMoreItem()) {
            // Without the load-more row, every position from headers plus inner items upward
            // counts as an extra.
            return !(position < getHeaderCount() + getInnerItemCount()) && position < getItemCount() - 1;
        }
        return !(position < getHeaderCount() + getInnerItemCount());
    }

    /**
     * 添加头
     *
     * @return 返回holder的类型
     */
    public int addHeaderHolder(ItemHolder itemHolder) {
        ExtraHolderData holderData = new ExtraHolderData();
        holderData.setBaseHolder(itemHolder);
        int index = headerManager.addFooter(holderData);
        // Index minus the current header count is sent; OffsetDataObserver adds the header count
        // back on delivery.
        notifyItemInserted(index - getHeaderCount());
        return holderData.getType();
    }

    public void removeExtraHolder(int type) {
        int index = headerManager.removeByType(type);
        // An index of -1 means that header type was not found and nothing is notified.
        if (index != -1) {
            notifyItemRemoved(index - getHeaderCount());
        }

    }

    public int addFooterHolder(ItemHolder itemHolder) {
        // The first footer gets type 200000 and the second 200001.
        int type = extraHolders.size() + 200000;
        extraHolders.put(type, itemHolder);
        // Relative position of the new last extra: with 10 inner items, the first footer is sent
        // as 10 and arrives at 10 plus the header count.
        notifyItemInserted(getInnerItemCount() + getExtraCount() - 1);
        return type;
    }

    public void setHeaderData(int type, BaseItemData itemData) {
        int position = -1;
        // Scans every position for the first one whose view type matches; when no item has that
        // type, the data is not stored at all.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            int tempType = getItemViewType(i);
            if (tempType == type) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            headerDataMap.put(type, itemData);
            Bundle payload = new Bundle();
            // putSerializable takes a Serializable, so BaseItemData values go into the Bundle as
            // such.
            payload.putSerializable("itemData", itemData);
            notifyItemChanged(position - getHeaderCount(), payload);
        }
    }

    public void setFooterData(int type, BaseItemData itemData) {
        int position = -1;
        // Same scan as setHeaderData; footer data for a type not in the list is dropped.
        for (int i = 0, count = getItemCount(); i < count; i++) {
            int tempType = getItemViewType(i);
            if (tempType == type) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            footerDataMap.put(type, itemData);
            Bundle payload = new Bundle();
            payload.putSerializable("itemData", itemData);
            notifyItemChanged(position - getHeaderCount(), payload);
        }
    }

    public int getHeaderCount() {
        return headerManager.getExtraCount();
    }

    public int getExtraCount() {
        return extraHolders.size();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Clearing loadingMore here makes the next bottom or preload trigger call the listener
        // again.
        loadingMore = false;
        // When the row is visible and reached, a load starts at once if enabled, and the row is
        // rebound to show its new type.
        if (hasLoadMoreItem() && isAtBottom()) {
            if (!loadingMore && loadMoreListener != null && loadMoreEnabled) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
            notifyLoadMoreChanged();
        }
    }

    /**
     * 设置加载更多状态
     */
    public void setLoadMoreState(boolean isShow, boolean isEnabled) {
        // Visibility is applied first so the bottom check below sees the updated row; then it
        // works like setLoadMoreEnabled with the given flag.
        setLoadMoreShown(isShow);
        loadMoreEnabled = isEnabled;
        loadingMore = false;
        if (hasLoadMoreItem() && isAtBottom()) {
            if (!loadingMore && loadMoreListener != null && loadMoreEnabled) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
            notifyLoadMoreChanged();
        }
    }

    public void updateData(List<BaseItemData> cellDatas) {
        // Nothing happens unless the inner adapter is a BaseItemAdapter.
        if (innerAdapter != null) {
            if (innerAdapter instanceof BaseItemAdapter) {
                List<BaseItemData> oldSnapData = ((BaseItemAdapter) innerAdapter).getSnapData();
                if (oldSnapData != null) {
                    int oldDataSize = oldSnapData.size();
                    int newDataSize = cellDatas != null ? cellDatas.size() : 0;
                    // Growth is new size minus old snapshot size: with a threshold of 0, going
                    // from 20 to 40 items shows and enables the row, while 20 to 20 hides and
                    // disables it.
                    if (newDataSize - oldDataSize > changeThreshold) {
                        // 新增数据过多时才考虑是否显示加载更多,否则不加载
                        if (cellDatas != null) {
                            applyDiffData(cellDatas);
                            setLoadMoreState(true, true);
                        }else {
                            setLoadMoreState(false, false);
                        }
                    }else {
                        // 新增数据过少
                        if (cellDatas != null) {
                            applyDiffData(cellDatas);
                            setLoadMoreState(false, false);
                        }else {
                            setLoadMoreState(false, false);
                        }
                    }
                } else {
                    // 第一次全量添加数据
                    if (cellDatas != null) {
                        // On the first load, a list longer than the threshold shows the row; a
                        // shorter one hides it but leaves loading enabled.
                        if (cellDatas.size()>changeThreshold){
                            applyDiffData(cellDatas);
                            setLoadMoreState(true,true);
                        }else {
                            applyDiffData(cellDatas);
                            setLoadMoreState(false,true);
                        }

                    }else {
                        setLoadMoreState(false, false);
                    }
                }
            }
        }
    }

    /**
     * 判断申请加载更多的时机
     */
    private boolean isAtBottom() {
        // Bottom means the layout has children and the last visible position is at least the last
        // index, which is the load-more row when it exists; 30 items with position 29 visible
        // returns true.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span; the largest one is used.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = maxValue(into);
            } else {
                // Any other layout manager is cast to LinearLayoutManager here, so it must be one
                // or extend it.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            int itemCount = layoutManager.getItemCount();
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= itemCount - 1) {
                return true;
            }
        }
        return false;
    }

    private int maxValue(int[] intData) {
        // Requires a non-empty array; the span count sets its length.
        int maxData = intData[0];
        for (int i : intData) {
            maxData = i > maxData ? i : maxData;
        }
        return maxData;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detach is passed on to the inner adapter after this adapter's own handling.
        innerAdapter.onViewDetachedFromWindow(holder);
    }

    public void applyDiffData(List<BaseItemData> cellDatas) {
        if (innerAdapter instanceof BaseItemAdapter) {
            BaseItemAdapter itemAdapter = (BaseItemAdapter) innerAdapter;
            // With a diff callback, the new snapshot is diffed against the old one, and both data
            // and snapshot are replaced before the updates go out. Updates sent to this adapter
            // pass through OffsetDataObserver, so diff positions stay inner-relative.
            if (((BaseItemAdapter) innerAdapter).getDiffCallBack() != null) {
                List<BaseItemData> newSnapData = snapData(cellDatas, itemAdapter);
                List<BaseItemData> oldSnapData = itemAdapter.getSnapData();
                DiffUtil.DiffResult diffResult = itemAdapter.diff(oldSnapData, newSnapData);
                itemAdapter.setAdapterData(cellDatas);
                itemAdapter.setSnapData(newSnapData);
                diffResult.dispatchUpdatesTo(this);
            } else {
                // Without a diff callback, the data and snapshot are replaced and a full change is
                // sent, which OffsetDataObserver passes on unshifted.
                itemAdapter.setAdapterData(cellDatas);
                itemAdapter.setSnapData(snapData(cellDatas, itemAdapter));
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Wraps every observer registered on this adapter, so each ranged notification is shifted by
     * the current header count. Positions passed to notifyItem* from this class are therefore
     * relative to the inner data, with headers excluded. For example, with 2 headers,
     * notifyItemChanged(5) reaches the RecyclerView as 7. Full changes pass through unshifted.
     */
    protected class OffsetDataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * The caller's observer, which receives every notification after the header shift.
         */
        RecyclerView.AdapterDataObserver observer;

        public OffsetDataObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            observer.onItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }
    }


}
