/*
 * Builds the banner header of the discovery list. The constructor creates BannerHolder and adds it
 * to the adapter as a header. Each showHeaderData call requests up to BANNER_COUNT guess-feed
 * posts for AREA_CODE and passes the reply to showFeeds. showFeeds rebuilds one cover per usable
 * post, or hides the header when there are none. A tap on a cover calls openFeed, which starts
 * BlackListActivity with that post and slides it in from the bottom.
 */
package com.yixia.miaopai.faxian.ui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.discovery.DiscoveryGuessFeedBean;
import com.yixia.miaopai.faxian.ui.api.DiscoveryApi;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;

import java.util.List;

/**
 * Banner above the discovery grid: a strip of videos of the black single-column area. A tap opens
 * that column at the tapped video. The banner is the list's first header; it hides itself while
 * it has no videos.
 */
public class FeedBannerHeader {

    /**
     * 黑色单列区域码
     */
    private static final String AREA_CODE = "area_0004";
    /**
     * One page of this many posts is requested, always page 1 with an empty smid.
     */
    private static final int BANNER_COUNT = 10;

    private final Context context;
    private final DiscoveryFragment fragment;
    private final DiscoveryApi discoveryApi;
    private final BannerHolder holder;
    /**
     * The call is kept so the next refresh can cancel the request still in flight before starting
     * another.
     */
    private Call<DiscoveryGuessFeedBean> bannerCall;

    public FeedBannerHeader(Context context, DiscoveryFragment fragment, DiscoveryApi discoveryApi, RecyclerView recyclerView,
                            LoadMoreAdapter adapter, List<BaseItemData> gridData) {
        this.context = context;
        this.fragment = fragment;
        this.discoveryApi = discoveryApi;
        holder = new BannerHolder(recyclerView);
        adapter.addHeaderHolder(holder);
    }

    /**
     * Loads the banner's videos again, as the grid is refreshed.
     */
    public void showHeaderData() {
        // Cancelling first keeps one banner request at a time. Without it, two refreshes could
        // both end up calling showFeeds.
        if (bannerCall != null) {
            bannerCall.cancel();
        }
        bannerCall = discoveryApi.getGuessFeeds(AREA_CODE, "", BANNER_COUNT, 1);
        bannerCall.enqueue(new ResultCallback<DiscoveryGuessFeedBean>() {
            @Override
            public void onComplete(DiscoveryGuessFeedBean data) throws Exception {
                // A null reply passes a null list, which hides the banner. Its impression id falls
                // back to "".
                holder.showFeeds(data != null ? data.list : null, data != null ? data.impression_id : "");
            }
        });
    }

    private void openFeed(FeedBean feedBean) {
        // With no activity, the fragment is not attached, so the page is not started and no
        // transition is set.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(context, BlackListActivity.class);
        Bundle bundle = new Bundle();
        // The post goes in under "data", inside a bundle stored under "RouterBundle".
        bundle.putSerializable("data", feedBean);
        intent.putExtra("RouterBundle", bundle);
        fragment.startActivity(intent);
        // The transition is set right after startActivity, with the new page entering from the
        // bottom and no exit animation.
        fragment.getActivity().overridePendingTransition(R.anim.mpui_activity_bottom_in, 0);
    }

    class BannerHolder extends ItemHolder {
        private LinearLayout container;

        BannerHolder(ViewGroup parent) {
            super(parent, R.layout.feed_discovery_banner_header);
        }

        @Override
        protected void initView() {
            container = (LinearLayout) findViewById(R.id.discovery_banner_container);
            // The header starts hidden, so an empty gap never shows before the first reply.
            itemView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Object data) {
        }

        void showFeeds(List<FeedBean> feeds, String impressionId) {
            // Old covers are removed first, so repeated loads replace the strip instead of adding
            // to it.
            container.removeAllViews();
            if (feeds == null || feeds.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Each cover is a 110dp square with 4dp on every side, for example 330px and 12px at
            // density 3.
            int size = DeviceUtils.dipToPX(context, 110f);
            int margin = DeviceUtils.dipToPX(context, 4f);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (final FeedBean feedBean : feeds) {
                // Posts without meta data are skipped, since the cover comes from the first meta
                // data entry.
                if (feedBean == null || feedBean.getMeta_data() == null || feedBean.getMeta_data().isEmpty()) {
                    continue;
                }
                // Each shown post carries this reply's impression id into the page it opens.
                feedBean.setImpression_id(impressionId);
                MpImageView cover = (MpImageView) inflater.inflate(R.layout.feed_discovery_banner_item, container, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                container.addView(cover, params);
                if (feedBean.getMeta_data().get(0).getPics() != null) {
                    PhotoUtils.setImage(cover, feedBean.getMeta_data().get(0).getPics().getPic());
                }
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFeed(feedBean);
                    }
                });
            }
        }
    }
}
