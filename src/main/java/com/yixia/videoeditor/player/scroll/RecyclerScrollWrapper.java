/*
 * Adapts a RecyclerView and its LinearLayoutManager to ScrollAccessor, so the scroll code can
 * query visible children and positions. It also drives preloading from the backing item list.
 * preloadAtPosition clamps the requested index into the list. preloadItem takes the play URLs of a
 * FeedBean's first meta-data entry and hands the resulting URL to the shared PreloadManager.
 */
package com.yixia.videoeditor.player.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.base.utils.Logger;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.videoeditor.player.preload.PreloadManager;
import com.yixia.videoeditor.player.utils.Utils;

import java.util.List;

public class RecyclerScrollWrapper implements ScrollAccessor {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<BaseItemData> items;

    /**
     * The first parameter is the layout manager and the second is the RecyclerView. The list is
     * kept by reference, so later changes to it are seen by preloadAtPosition.
     */
    public RecyclerScrollWrapper(LinearLayoutManager recyclerView, RecyclerView recyclerView1, List<BaseItemData> items) {
        this.layoutManager = recyclerView;
        this.recyclerView = recyclerView1;
        this.items = items;
    }

    @Override
    public View getChildAt(int index) {
        // Child lookup by index goes through the layout manager, while indexOfChild and
        // getChildCount ask the RecyclerView.
        return layoutManager.getChildAt(index);
    }

    @Override
    public int indexOfChild(View child) {
        return recyclerView.indexOfChild(child);
    }

    @Override
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    @Override
    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void preloadAtPosition(int current) {
        if (items != null && items.size() != 0) {
            Logger.e("PreloadManager", " targetPosition:" + current);
            // Clamps into 0 to size minus 1. With 5 items, -2 becomes 0, 7 becomes 4 and 3 stays
            // 3.
            int itemToPreload = current < 0 ? 0 : current >= items.size() ? items.size() - 1 : current;
            BaseItemData itemData = items.get(itemToPreload);
            preloadItem(itemData);
        }
    }

    private void preloadItem(BaseItemData itemData) {
        if (itemData != null) {
            // Items that are not a FeedBean, have no meta-data, or have a null first entry or null
            // play URLs are skipped without preloading.
            if (itemData instanceof FeedBean) {
                if (((FeedBean) itemData).getMeta_data() != null && ((FeedBean) itemData).getMeta_data().size() > 0) {
                    if (((FeedBean) itemData).getMeta_data().get(0) != null && ((MetaDataBean) ((FeedBean) itemData).getMeta_data().get(0)).getPlay_urls() != null) {
                        String playUrl = Utils.getPlayUrl(((MetaDataBean) ((FeedBean) itemData).getMeta_data().get(0)).getPlay_urls());
                        PreloadManager.getInstance().preloadUrl(playUrl);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(View child) {
        return layoutManager.getItemViewType(child);
    }

    @Override
    public int getItemCount() {
        // Returns the adapter's header count when it is a LoadMoreAdapter, and 0 for any other
        // adapter or none.
        return recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof LoadMoreAdapter ? ((LoadMoreAdapter) recyclerView.getAdapter()).getHeaderCount() : 0;
    }
}
