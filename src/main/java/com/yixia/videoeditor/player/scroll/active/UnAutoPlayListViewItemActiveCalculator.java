/*
 * Activates items only on request rather than by visibility: an item becomes active through
 * activate(position), or when isAutoPlayEnabled finds a visible item whose play URL matches the
 * current player's. While scrolling, the active item is reported inactive once it is less than
 * half visible, and the play URLs of visible items are handed to PreloadManager. Idle refreshes
 * the stored visible percents, and scroll end resets them to 0.
 */
package com.yixia.videoeditor.player.scroll.active;

import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.player.POPlayer;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.preload.PreloadManager;
import com.yixia.videoeditor.player.scroll.ListItemProvider;
import com.yixia.videoeditor.player.scroll.ScrollAccessor;
import com.yixia.videoeditor.player.scroll.callback.ActiveItemInfo;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;
import com.yixia.videoeditor.player.utils.Utils;

/**
 * 激活触发项目
 */
public class UnAutoPlayListViewItemActiveCalculator extends ScrollStateHandler {

    private ListViewItemActiveCalculator.ItemCallback<ScrollItemCallback> callback;
    /**
     * Item set by activate; onScrollStart empties it once it drops below half visible.
     */
    private ActiveItemInfo currentItem = new ActiveItemInfo();
    private ListItemProvider listProvider;
    private ScrollAccessor scrollManager;

    public UnAutoPlayListViewItemActiveCalculator(
            ListViewItemActiveCalculator.ItemCallback<ScrollItemCallback> callback,
            ListItemProvider listProvider,
            ScrollAccessor scrollManager) {
        super(scrollManager);
        this.callback = callback;
        this.listProvider = listProvider;
        this.scrollManager = scrollManager;
    }

    @Override
    public void onScrollStart() {
        // Example: an active item 40 percent visible is reported inactive and cleared; at 60
        // percent it stays active while the user keeps scrolling.
        if(currentItem != null && currentItem.getItem() != null
                && currentItem.isActive()){
            int visibleTop = VisiblePercentUtils.calculateVisiblePercent(currentItem.getView(), currentItem.getItem());
            Logger.e("UnAutoPlayListViewItemActiveCalculator", " onStateLost percent:" + visibleTop);
            if(visibleTop < 50){
                callback.onItemInactive(currentItem.getItem(), currentItem.getView(), currentItem.getPosition());
                currentItem.set(0, null, null);
            }
        }
    }

    @Override
    protected void onScrolling(ScrollAccessor scrollAccessor) {
        // Repeats the visibility check on every scroll step, then preloads the visible items'
        // URLs.
        onScrollStart();
        preloadVisible();
    }

    @Override
    public boolean handleIdle() {
        // Only refreshes the stored visible percents; returning false means reaching idle never
        // starts playback here.
        updateVisiblePercent();
        return false;
    }

    public boolean activate(int position) {
        // Returns false and leaves currentItem unchanged when the position has no item or the item
        // is not an ItemHolder.
        ScrollItemCallback item = listProvider.getListItem(position);
        if (item != null && item instanceof ItemHolder) {
            currentItem.set(position, ((ItemHolder)item).itemView, item);
            callback.onItemActive(currentItem.getItem(), currentItem.getView(), position);
            return true;
        }
        return false;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        // Both ends at 0 means only position 0 is visible, so position 0 is activated directly;
        // otherwise the visible item matching the current player's URL is re-activated. The method
        // returns false in every case.
        if(start == 0 && end == 0){
            activate(0);
        }else{
            POPlayer currentPlayer = PlayerManager.getInstance().getCurrentPlayer();
            if(currentPlayer != null){
                playIfMatched(currentPlayer.getPlayUrl(), start, end);
            }
        }
        return false;
    }

    /**
     * 激活集合内与当前播放地址匹配的项目
     *
     * @param matchUrl
     * @param start
     * @param end
     */
    private void playIfMatched(String matchUrl, int start, int end) {
        boolean find = false;
        // Only the first metadata entry's play URL is compared. find takes the result of each
        // match in turn, so the last match decides; when nothing is activated, every player is
        // released.
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback listItem = listProvider.getListItem(pos);
            if (listItem != null) {
                ItemHolder itemVo = (ItemHolder) listItem;
                if(itemVo != null && itemVo.getItemData() != null && (itemVo.getItemData() instanceof FeedBean)){
                    if(((FeedBean) itemVo.getItemData()).getMeta_data() != null){
                        String playUrl = Utils.getPlayUrl(((MetaDataBean) ((FeedBean) itemVo.getItemData()).getMeta_data().get(0)).getPlay_urls());
                        if(playUrl.equals(matchUrl)){
                            find = activate(pos);
                        }
                    }
                }
            }
        }
        if(!find){
            PlayerManager.getInstance().releaseAll();
        }
    }

    private void preloadVisible() {
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback listItem = listProvider.getListItem(pos);
            if (listItem != null) {
                ItemHolder itemVo = (ItemHolder) listItem;
                if(itemVo != null && itemVo.getItemData() != null && (itemVo.getItemData() instanceof FeedBean)){
                    FeedBean feedBean = (FeedBean) itemVo.getItemData();
                    // Items without metadata or with a null first entry are skipped.
                    if(feedBean.getMeta_data() !=null && feedBean.getMeta_data().get(0) != null) {
                        String playUrl = Utils.getPlayUrl(((MetaDataBean) feedBean.getMeta_data().get(0)).getPlay_urls());
                        PreloadManager.getInstance().preloadUrl(playUrl);
                    }
                }
            }
        }
    }

    /**
     * 记录可见item的可视百分比
     */
    private void updateVisiblePercent() {
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback listItem = listProvider.getListItem(pos);
            if (listItem != null) {
                // Runs for its side effect of storing each visible item's percent through
                // setVisiblePercent.
                VisiblePercentUtils.calculateVisiblePercent(((ItemHolder)listItem).itemView, listItem);
            }
        }
    }

    private void clearVisibility() {
        int start = scrollManager.getFirstVisiblePosition();
        int end = scrollManager.getLastVisiblePosition();
        // Resets the stored percent of every visible item to 0 at scroll end.
        for (int pos=start; pos <= end; pos++) {
            ScrollItemCallback item = listProvider.getListItem(pos);
            if (item != null) {
                item.setVisiblePercent(0);
            }
        }
    }

    @Override
    public void onScrollEnd() {
        clearVisibility();
    }

}
