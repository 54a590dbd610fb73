/*
 * Recycler adapter for the blacklist feed. It builds a PlayHolder for every position and gives
 * each new holder the image view, fragment, feed API and style stored earlier by setViews and
 * setHolderStyle. Holders receive these references when they are created, so setViews must run
 * before the list first creates rows, or the holders get nulls. The adapter also serves scrolling
 * playback code as a ListItemProvider: it maps an adapter index to the on-screen holder when that
 * holder implements ScrollItemCallback.
 */
package com.yixia.videoeditor.blacklist.feed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.blacklist.ui.BlackListFragment;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.player.scroll.ListItemProvider;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

public class BlacklistAdapter extends BaseItemAdapter implements ListItemProvider {
    private BlackListFragment blacklistUi;
    private FeedApi homeHelper;
    private MpImageView imageView;
    /**
     * Defaults to 1 and is passed as the fourth argument to every holder created after
     * setHolderStyle changes it. Holders that already exist keep the old value.
     */
    private int holderStyle = 1;
    public String typeImage = "image";
    public String typeVideo = "video";
    public String typeUpload = "upload";
    private RecyclerView recyclerView;


    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup group, int viewType) {
            // getItemViewType always returns 1, so viewType is ignored and every row is a
            // PlayHolder.
            PlayHolder holder = new PlayHolder(group);
            holder.setViews(imageView, blacklistUi, homeHelper,holderStyle);
            return holder;
    }

    public BlacklistAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
            return super.getItemCount();
    }

    public void setViews(MpImageView imageView, BlackListFragment blacklistUi,FeedApi homeHelper){
        this.imageView = imageView;
        this.blacklistUi = blacklistUi;
        this.homeHelper = homeHelper;
    }

    public void setHolderStyle(int style){
        holderStyle = style;
    }

    @Override
    public ScrollItemCallback getListItem(int index) {
        // RecyclerView returns null for positions that are not laid out, so off-screen indexes
        // yield null here too.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder instanceof ScrollItemCallback) {
            return (ScrollItemCallback) viewHolder;
        }
        return null;
    }

    @Override
    public int listItemSize() {
        return getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
            return 1;
    }
}
