/*
 * Recycler item holder for the footer row that shows the comment list's loading state. bindStatus
 * reads an integer status from FeedCommentLoadStatusItemData and makes at most one of the loading,
 * empty and failed views visible. The retry text inside the failed view calls
 * LoadMoreListener.onRefresh when a listener has been set.
 */
package com.yixia.videoeditor.comment.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.comment.listener.LoadMoreListener;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;

public class LoadStatusHolder extends ItemHolder {
    private View loadingView;
    private View failView;
    private View emptyView;

    private LoadMoreListener listener;

    public LoadStatusHolder(View view) {
        super((ViewGroup) view, R.layout.feed_item_load_status);
    }

    /**
     * Lets a caller supply a different layout. That layout must still contain the views initView
     * looks up.
     */
    public LoadStatusHolder(ViewGroup viewGroup, int res) {
        super(viewGroup, res);
    }

    public LoadStatusHolder setListener(LoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void initView() {
        failView = findViewById(R.id.ll_load_comment_fail);
        emptyView = findViewById(R.id.ll_no_comment_shafa);
        loadingView = findViewById(R.id.ll_fetch_loading);
        // The retry handler is attached once and reads listener at click time, so setListener may
        // be called after construction.
        findViewById(R.id.tv_load_comment_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        bindStatus((FeedCommentLoadStatusItemData) data);
    }

    // status 0: idle, 1: loading, 2: no comments, 3: load failed
    public void bindStatus(FeedCommentLoadStatusItemData itemData) {
        switch (itemData.getStatus()) {
            case 0:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            // An unknown status leaves the views exactly as the previous bind set them.
            default:
                break;
        }
    }
}
