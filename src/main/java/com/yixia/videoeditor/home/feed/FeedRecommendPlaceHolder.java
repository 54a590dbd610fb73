/*
 * List row holding a horizontal RecyclerView of recommendation items, plus close, more and refresh
 * buttons. initView builds the adapter and one click listener per button. setListener then hands
 * one RecommendPlaceListener to all four, and bindData only replaces the adapter's item list.
 */
package com.yixia.videoeditor.home.feed;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.video.videoeditor.recommend.adapter.RecommendAdapter;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceCloseClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceMoreClickListener;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceRefreshClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流里的推荐位：一行横向的推荐项（用户、话题、网页、微博、通讯录），带换一换、更多和关闭。
 * setListener must run before the first bind: the item holders get the listener when they are
 * created.
 */
public class FeedRecommendPlaceHolder extends ItemHolder {
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private RecommendPlaceCloseClickListener closeListener;
    private RecommendPlaceMoreClickListener moreListener;
    private RecommendPlaceRefreshClickListener refreshListener;

    public FeedRecommendPlaceHolder(ViewGroup parent) {
        super(parent, R.layout.layout_feed_recommend_place);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recommend_place_list);
        // Horizontal and not reversed, so items run left to right and scroll sideways.
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false));
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        // The three click listeners are created here without a target and receive one through
        // setListener.
        closeListener = new RecommendPlaceCloseClickListener();
        moreListener = new RecommendPlaceMoreClickListener();
        refreshListener = new RecommendPlaceRefreshClickListener();
        findViewById(R.id.recommend_place_close).setOnClickListener(closeListener);
        findViewById(R.id.recommend_place_more).setOnClickListener(moreListener);
        findViewById(R.id.recommend_place_refresh).setOnClickListener(refreshListener);
    }

    public void setListener(RecommendPlaceListener listener) {
        // The same listener goes to the adapter as its session and to all three buttons; calling
        // again passes the new one to all four.
        adapter.setSession(listener);
        closeListener.setListener(listener);
        moreListener.setListener(listener);
        refreshListener.setListener(listener);
    }

    @Override
    public void bindData(Object data) {
        // A fresh list on each bind, so the adapter is not given the bean's own list; a null list
        // binds as empty.
        List<BaseItemData> items = new ArrayList<BaseItemData>();
        // data must be a FeedRecommendPlaceBeanMode; any other type fails the cast with
        // ClassCastException.
        if (((FeedRecommendPlaceBeanMode) data).list != null) {
            items.addAll(((FeedRecommendPlaceBeanMode) data).list);
        }
        adapter.notifyChange(items);
    }
}
