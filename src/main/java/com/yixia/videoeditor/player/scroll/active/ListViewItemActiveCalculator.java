/*
 * Chooses which list item should auto-play as the user scrolls, based on how much of each item
 * view is on screen. While scrolling, checkDirection looks at the neighbour of the current item in
 * the scroll direction (scrollDirection, from ScrollStateHandler) and switches to it when its
 * visible share crosses 70 percent. On idle, handleIdle takes a candidate from the visible range
 * and scans the visible children for the most visible item above 70 percent. currentItem holds the
 * chosen item and its changed flag, and lastItem holds the item last reported through
 * onItemActive. onScrollStart reports the current item inactive and empties both.
 */
package com.yixia.videoeditor.player.scroll.active;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.ListItemProvider;
import com.yixia.videoeditor.player.scroll.ScrollAccessor;
import com.yixia.videoeditor.player.scroll.callback.ActiveItemInfo;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

/**
 * 滑动状态处理
 */
public class ListViewItemActiveCalculator extends ScrollStateHandler {

    /**
     * Receives the onItemActive and onItemInactive notifications that start or stop an item.
     */
    private final ItemCallback<ScrollItemCallback> callback;
    /**
     * Item chosen by the latest calculation; setActiveItem fills it and sets its changed flag, and
     * markInactive clears the flag after reporting it.
     */
    private final ActiveItemInfo currentItem = new ActiveItemInfo();
    /**
     * Copy of the item last passed to onItemActive; comparing it with currentItem keeps the same
     * item from being reported twice.
     */
    private final ActiveItemInfo lastItem = new ActiveItemInfo();
    private final ListItemProvider listProvider;
    private ScrollAccessor scrollManager;

    public ListViewItemActiveCalculator(
            ItemCallback<ScrollItemCallback> callback,
            ListItemProvider listProvider,
            ScrollAccessor scrollManager) {

        super(scrollManager);
        this.callback = callback;
        this.listProvider = listProvider;
        this.scrollManager = scrollManager;
    }

    /**
     * 滑动ing
     */

    @Override
    protected void onScrolling(ScrollAccessor scrollAccessor) {
        // checkDirection may replace currentItem with its neighbour; only a changed item that
        // differs from lastItem is reported, so repeated scroll events on the same item fire no
        // callbacks.
        checkDirection(scrollAccessor, currentItem);
        if (currentItem.isChanged() && !lastItem.equals(currentItem)) {
            // Here lastItem is reported inactive even when it holds no item, whereas handleIdle
            // checks isActive first.
            callback.onItemInactive(lastItem.getItem(), lastItem.getView(), lastItem.getPosition());
            markInactive(currentItem);
        }
    }

    /**
     * 往下滚动寻找下一个自动播放播放内容
     *
     * @param scrollAccessor
     * @param prev
     * @param next
     */
    private void findNextItem(ScrollAccessor scrollAccessor, ActiveItemInfo prev, ActiveItemInfo next) {
        // Example scrolling down: current at position 4 gives 5, and if position 5 is ignored
        // position 6 is looked up instead; only one ignored item is stepped over. next stays empty
        // unless the item is an ItemHolder with a view.
        if (prev.hasItem()) {
            int active = prev.getPosition() + 1;
            int listSize = listProvider.listItemSize();
            if (active < listSize && prev.getPosition() >= 0) {
                ScrollItemCallback item = listProvider.getListItem(active);
                if (item != null) {
                    if (item.isIgnore()) {
                        item = listProvider.getListItem(++active);
                    }
                    if (item != null) {
                        if (item instanceof ItemHolder) {
                            if (((ItemHolder) item).itemView != null) {
                                next.set(active, ((ItemHolder) item).itemView, item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 往上滚动寻找上一个自动播放播放内容
     *
     * @param scrollAccessor
     * @param prev
     * @param next
     */
    private void findPrevItem(ScrollAccessor scrollAccessor, ActiveItemInfo prev, ActiveItemInfo next) {
        // Example scrolling up: current at position 4 gives 3, and if 3 is ignored position 2 is
        // used; position 0 has no predecessor, so next stays empty.
        if (prev.hasItem()) {
            int active = prev.getPosition() - 1;
            if (active >= 0 && prev.getPosition() > 0) {
                ScrollItemCallback item = listProvider.getListItem(active);
                if (item != null) {
                    if (item.isIgnore()) {
                        item = listProvider.getListItem(--active);
                    }
                    if (item != null) {
                        if (item instanceof ItemHolder) {
                            if (((ItemHolder) item).itemView != null) {
                                next.set(active, ((ItemHolder) item).itemView, item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 滚动结束
     *
     * @return
     */
    @Override
    public boolean handleIdle() {
        //每次滚动, 每次滚动结束计算一次
        int activePosition;
        // The search covers only the visible range; the returned flag comes from markInactive and
        // is false when nothing changed.
        int start = scrollAccessor.getFirstVisiblePosition();
        int end = scrollAccessor.getLastVisiblePosition();
        activePosition = start;
        updateActiveItem(scrollAccessor, activePosition, end);

        //取消有设置无效的标记
        boolean autoPlay = false;
        if (currentItem.isChanged() && !lastItem.equals(currentItem)) {
            if (lastItem.isActive()) {
                callback.onItemInactive(lastItem.getItem(), lastItem.getView(), lastItem.getPosition());
            }
            autoPlay = markInactive(currentItem);
        }
        return autoPlay;
    }

    /**
     * 更新或初始化当前激活对象
     * @param scrollAccessor
     * @param start
     *            能够实际上上一个item位置
     * @param end
     */
    private void updateActiveItem(ScrollAccessor scrollAccessor, int start, int end) {
        // The candidate is only a starting point; its own visible percent is the bar the scan must
        // beat. calculateVisiblePercent also stores the percent on the item.
        ActiveItemInfo next = findCandidate(scrollAccessor, start, end);
        if (next != null) {
            //计算
            int prevPercent = VisiblePercentUtils.calculateVisiblePercent(next.getView(), next.getItem());
            switch (scrollDirection) {
                case UP:
                    scanBackward(scrollAccessor, prevPercent, next);
                    break;
                case DOWN:
                    scanForward(scrollAccessor, prevPercent, next);
                    break;
                default:
                    // Any direction other than UP or DOWN throws instead of leaving the active
                    // item as it was.
                    throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
            }
            //选取最新的进行激活
            if (next.isChanged()) {
                setActiveItem(next);
            }
        }
    }

    /**
     * 向前滚动查找下一个播放对象
     * @param scrollAccessor
     * @param prevPercent
     * @param next
     */
    private void scanForward(ScrollAccessor scrollAccessor, int prevPercent, ActiveItemInfo next) {
        // Children are walked from the candidate's child index to the last child, while the list
        // position advances in step from the first visible position.
        int currentPos = scrollAccessor.getFirstVisiblePosition();
        int firstVis = scrollAccessor.indexOfChild(next.getView());
        for (int i = firstVis; i < scrollAccessor.getChildCount(); i++, currentPos++) {
            ScrollItemCallback item = listProvider.getListItem(currentPos);
            View itemView = scrollAccessor.getChildAt(i);
            int percent = VisiblePercentUtils.calculateVisiblePercent(itemView, item);
            // Strict greater-than keeps the earliest of equally visible items: percents 80, 80, 90
            // pick the third, while 80, 80 pick the first. A candidate that is never beaten stays
            // selected even below 70.
            if (percent > prevPercent && percent > 70 && (item != null) && !item.isIgnore()) {
                prevPercent = percent;
                next.set(currentPos, itemView, item);
            }
        }
        next.setChanged(!currentItem.equals(next));
    }

    /**
     * 向后滚动查找下一个播放对象
     * @param scrollAccessor
     * @param activePercent
     * @param next
     */
    private void scanBackward(ScrollAccessor scrollAccessor, int activePercent, ActiveItemInfo next) {
        // Walks from the candidate toward child 0, with the list position falling in step.
        int currentPos = next.getPosition();
        int firstVis = scrollAccessor.indexOfChild(next.getView());

        //循环判断哪个item出现在屏幕比较大
        for (int i = firstVis; i >= 0; i--, currentPos--) {
            ScrollItemCallback item = listProvider.getListItem(currentPos);
            View itemView = scrollAccessor.getChildAt(i);
            int percent = VisiblePercentUtils.calculateVisiblePercent(itemView, item);
            // Using >= while moving upward sends ties to the item higher in the list; two items at
            // 100 percent pick the upper one.
            if (percent >= activePercent && percent > 70 && (item != null) && !item.isIgnore()) {
                activePercent = percent;
                next.set(currentPos, itemView, item);
            }
        }
        next.setChanged(!currentItem.equals(next));
    }

    /**
     * 根据开始和结束的index查找播放对象
     * @param scrollAccessor
     * @param start
     * @param end
     * @return
     */
    private ActiveItemInfo findCandidate(ScrollAccessor scrollAccessor,int start,int end){
        // Returns null when no usable item is found, in which case updateActiveItem does nothing.
        ActiveItemInfo activeItem = null;
        switch (scrollDirection) {
            case UP:
                //获取最后一个可见的item
                if(end >= 0) {
                    start = end;
                }
                ScrollItemCallback lastW = listProvider.getListItem(end);
                if (lastW != null && lastW.isIgnore()) {
                    Log.e("ListViewItemActiveCal", "last list item ignore up...");
                    start = end - 1;
                    lastW = listProvider.getListItem(start);
                }
                if (lastW != null) {
                    if (lastW instanceof ItemHolder) {
                        if (((ItemHolder) lastW).itemView != null) {
                            activeItem = new ActiveItemInfo().set(start, ((ItemHolder) lastW).itemView, lastW);
                        }
                    }
                }
                break;
            case DOWN:
                int nextPosition = -1;
                ScrollItemCallback nextW = null;
                // Scrolling down takes the first non-null, non-ignored item from start to end;
                // nextW is reset on each miss, so an all-ignored range yields null.
                for (int pos = start; pos <= end; pos++) {
                    nextPosition = pos;
                    nextW = listProvider.getListItem(pos);
                    if (nextW != null && !nextW.isIgnore()) {
                        break;
                    }
                    nextW = null;
                }
                if (nextW != null) {
                    if (nextW instanceof ItemHolder) {
                        if (((ItemHolder) nextW).itemView != null) {
                            activeItem = new ActiveItemInfo().set(nextPosition, ((ItemHolder) nextW).itemView, nextW);
                        }
                    }
                }
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + scrollDirection);
        }
        return activeItem;
    }

    private void checkDirection(ScrollAccessor scrollAccessor, ActiveItemInfo prev) {

        // An empty current item gives 0 here, because calculateVisiblePercent returns 0 for a null
        // view.
        int prevPercent = VisiblePercentUtils.calculateVisiblePercent(prev.getView(), prev.getItem());

        ActiveItemInfo next = new ActiveItemInfo();
        int newActivePosition = 0;
        switch (scrollDirection) {
            case UP:
                findPrevItem(scrollAccessor, prev, next);
                if (prev.hasItem()) {
                    newActivePosition = prev.getPosition() - 1;
                }
                break;
            case DOWN:
                findNextItem(scrollAccessor, prev, next);
                if (prev.hasItem()) {
                    newActivePosition = prev.getPosition() + 1;
                }
                break;
        }
        // next stays empty when no neighbour qualifies, giving 0 here, so the switch below cannot
        // happen.
        int nextVisibleTop = VisiblePercentUtils.calculateVisiblePercent(next.getView(), next.getItem());

        // The neighbour takes over only on the crossing from below 70 to 70 or more.
        if (isCrossingThreshold(prevPercent, nextVisibleTop)
                && next.isActive()
                && next.getItem() != null && !next.getItem().isIgnore()) {
            setActiveItem(next);
        }
    }

    /**
     * 判断是否低于阀值, 可以播放视频
     *
     * @param prevVisibility
     * @param nextVisibility
     * @return
     */
    private boolean isCrossingThreshold(int prevVisibility, int nextVisibility) {
        // Example: prev 60 and next 75 give true; prev 80 gives false whatever next is, so an item
        // already well in view is not displaced here.
        if (prevVisibility < 70) {
            return nextVisibility >= 70;
        }
        return false;
    }

    /**
     * 滚动开始 取消当前播放
     */
    @Override
    public void onScrollStart() {
        // Both slots are emptied, so the next idle calculation starts with no current item and
        // reports its choice afresh.
        if (currentItem.isActive()) {
            callback.onItemInactive(currentItem.getItem(), currentItem.getView(), currentItem.getPosition());
        }
        currentItem.set(0, null, null);
        lastItem.set(0, null, null);
    }

    /**
     * Copies the values into currentItem and marks it changed. The callback is not fired here;
     * markInactive fires it later from onScrolling or handleIdle.
     */
    public void setActiveItem(ActiveItemInfo activeItem) {
        int activePosition = activeItem.getPosition();
        View itemView = activeItem.getView();
        ScrollItemCallback item = activeItem.getItem();
        currentItem.set(activePosition, itemView, item);
        currentItem.setChanged(true);

		int visStart = activeItem.getPosition() - scrollManager.getItemCount();
        scrollManager.preloadAtPosition(visStart - 1);
		scrollManager.preloadAtPosition(visStart + 1);

    }

    /**
     * 选出自动播放的ActiveItem 并通知其播放 回调其显示
     * @param activeItem
     */
    private boolean markInactive(ActiveItemInfo activeItem) {
        // Copies the item into lastItem and reports it active, then clears its changed flag so it
        // is not reported again. Returns false for position 0 or a null item even though
        // onItemActive was still called; position 3 with an item returns true.
        int activePosition = activeItem.getPosition();
        View itemView = activeItem.getView();
        ScrollItemCallback item = activeItem.getItem();
        lastItem.set(activeItem.getPosition(), activeItem.getView(), item);
        callback.onItemActive(item, itemView, activePosition);
        activeItem.setChanged(false);
        if (activePosition <= 0 || item == null) {
            return false;
        }
        return true;
    }

    /**
     * 当前是否有激活项
     *
     * @return
     */
    public ActiveItemInfo getActiveItem(){
        if(currentItem != null && currentItem.isActive()) {
            return currentItem;
        }
        return null;
    }

    /**
     * 接口停止滚动监听
     * @return
     */
    @Override
    public boolean isAutoPlayEnabled() {
        // Acts only when the active item is a RecyclerView.ViewHolder. Visible percents are
        // refreshed first, players are released for any view type other than 1, and the item is
        // reported active again through markInactive.
        ActiveItemInfo activeItemInfo = getActiveItem();
        if(activeItemInfo != null &&
                activeItemInfo.getItem() != null
                && activeItemInfo.getItem() instanceof RecyclerView.ViewHolder){
            preloadVisibleItems();

            View itemView = ((RecyclerView.ViewHolder) activeItemInfo.getItem()).itemView;
            if(itemView != null){
                if(scrollManager.getItemViewType(itemView) != 1){
                    PlayerManager.getInstance().releaseAll();
                }
                return markInactive(activeItemInfo);
            }
        }
        return false;
    }

    @Override
    public void onScrollEnd() {
        //update visible item visible percent
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        // Each visible ItemHolder that is 50 percent or more visible has its stored percent reset
        // to 0; items less than half visible keep the value just computed.
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback item = listProvider.getListItem(pos);
            if (item != null && (item instanceof ItemHolder)) {
                int visibleTop = VisiblePercentUtils.calculateVisiblePercent(((ItemHolder)item).itemView, item);
                if(visibleTop >= 50){
                    item.setVisiblePercent(0);
                }
            }
        }
    }

    /**
     * Runs only for its side effect: calculateVisiblePercent stores each visible ItemHolder's
     * percent on the item, and the returned values are discarded.
     */
    private void preloadVisibleItems() {
        //update visible item visible percent
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback item = listProvider.getListItem(pos);
            if (item != null && (item instanceof ItemHolder)) {
                 VisiblePercentUtils.calculateVisiblePercent(((ItemHolder)item).itemView, item);
            }
        }
    }

    /**
     * True while the item last reported active is still the chosen one, that is while the
     * calculator keeps an item playing.
     */
    public boolean isPlaying() {
        return lastItem.isActive() && lastItem.equals(currentItem);
    }

    /**
     * Listener for activation changes; it receives the item together with its view and list
     * position.
     */
    public interface ItemCallback<T extends ScrollItemCallback> {

        void onItemActive(T item, View itemPosition, int position);

        void onItemInactive(T item, View itemPosition, int position);

    }

}
