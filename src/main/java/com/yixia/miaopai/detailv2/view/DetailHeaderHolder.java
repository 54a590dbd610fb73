/*
 * Recycler item holder that puts a DetailContentV2 inside the header container frame and passes
 * bind, show, hide, scroll and follow updates on to it. initView creates the content view and sets
 * this holder as its pendingLayoutTask, so the content view can call run() later. The first run()
 * reads getContentHeight() and hands it to heightListener2. heightListener2 has to be set before
 * that first run, because the height is reported only once either way.
 */
package com.yixia.miaopai.detailv2.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.miaopai.detailv2.comp.DetailParams;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class DetailHeaderHolder extends ItemHolder implements Runnable {
    public DetailHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.feed_detail_header_container);
    }

    private DetailContentV2 contentView;

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.feed_detail_header_container_framelayout);
        contentView = new DetailContentV2(getContext());
        frameLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.pendingLayoutTask = this;
    }

    public void bind(DetailParams params) {
        // Setup runs only while no controller is attached, so rebinding a reused holder keeps the
        // first feed's data and only repeats onShown.
        if (contentView.getmController()==null) {
            contentView.setBaseData(params.getBaseFragment(), params.getFeedBean(), params.getPostion(), params.getCardView(), params.getCardViewVideo());
            contentView.setController(params.getmController());
            contentView.setContentType(params.getmTitleMode());
        }
        contentView.onShown();
    }

    public void refreshContent() {
        if (contentView != null)
            contentView.onShown();
    }

    public void updateLayout(int top, int bottom) {
        if (contentView != null) contentView.onMediaScrolled(top, bottom);
    }

    public void notifyContentChanged() {
        if (contentView != null)
            contentView.onHidden();
    }

    public void updateContent(int type, String friendship, int follow) {
        if (contentView != null) {
            contentView.updateFollow(type, friendship, follow);
        }
    }

    @Override
    public void bindData(Object data) {
        bind((DetailParams) data);
    }

    public int getContentHeightPx() {
        return contentView == null ?  0 :contentView.getHeight();
    }
    /**
     * Keeps run() from reporting the height more than once per holder; it is cleared even when no
     * listener is set.
     */
    private boolean pending = true;
    @Override
    public void run() {
        if (pending) {
            pending = false;
            if (heightListener2 != null) {
                try {
                    Log.e("detail", "run: get content height = " + contentView.getContentHeight());
                    // The exception is printed and swallowed, so a failure while measuring does
                    // not reach the layout pass that called run().
                    heightListener2.onContentHeight(contentView.getContentHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface HeightListener {
        void onContentHeight(int heightPx);
    }
    public DetailHeaderHolder.HeightListener heightListener2;
}
