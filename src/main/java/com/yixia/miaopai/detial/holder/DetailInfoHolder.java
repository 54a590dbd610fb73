/*
 * Binds the video information row by handing its DetailInfoItemData to a DetialMediaInfoView,
 * together with a fragment, a comment-click listener and a card listener. Callbacks set on the
 * holder returned by getProxyHolder are copied into this instance in initListener. This lets the
 * comment listener and relation callback be set up on a different DetailInfoHolder than the one
 * that binds.
 */
package com.yixia.miaopai.detial.holder;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.home.view.MPUserNameLayout;

public class DetailInfoHolder extends ItemHolder {

    private DetialMediaInfoView mediaInfoView;
    private DetialMediaInfoView.CommentClickListener detailCommentClick;
    private MPUserNameLayout.ShowRelationCallback relationCall;
    public BaseFragment baseFragment;
    private IntEventListener cardView;

    public void setCardView(IntEventListener cardView) {
        this.cardView = cardView;
    }

    /**
     * The view is cast to ViewGroup, so the caller must pass a view group as the parent, as the
     * adapter does.
     */
    public DetailInfoHolder(View linearLayout) {
        super((ViewGroup) (linearLayout), R.layout.feed_detail_item_info);
    }

    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener detailCommentClick) {
        this.detailCommentClick = detailCommentClick;
    }

    @Override
    protected void initView() {
        mediaInfoView = (DetialMediaInfoView) findViewById(R.id.mDetialMediaInfoView);
    }

    @Override
    public void initListener() {
        // Runs only when a proxy holder exists, and the proxy must be a DetailInfoHolder for the
        // cast to succeed. Its comment listener replaces this one's even when it is null. The
        // relation callback is applied to the view only when it is non-null.
        ItemHolder itemHolder = getProxyHolder();
        if (itemHolder != null) {
            this.detailCommentClick = ((DetailInfoHolder) itemHolder).getDetailCommentClick();
            MPUserNameLayout.ShowRelationCallback relationCall = ((DetailInfoHolder) itemHolder).getRelationCall();
            if (relationCall != null) {
                mediaInfoView.setShowRelationCall(relationCall);
            }
        }
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public DetialMediaInfoView.CommentClickListener getDetailCommentClick() {
        return detailCommentClick;
    }

    public MPUserNameLayout.ShowRelationCallback getRelationCall() {
        return relationCall;
    }

    public void setRelationCall(MPUserNameLayout.ShowRelationCallback relationCall) {
        this.relationCall = relationCall;
    }

    /**
     * The fragment and listener are set before bindFeed so the view already has them when the feed
     * binds. getAdapterPosition supplies the row index.
     */
    public void bindInfo(DetailInfoItemData itemData) {
        mediaInfoView.setBaseFragment(baseFragment);
        mediaInfoView.setDetailCommentClick(detailCommentClick);
        mediaInfoView.setShowRelation(itemData.isShowRelation);
        mediaInfoView.bindFeed(itemData.feedBean, getAdapterPosition(), cardView);
    }

    @Override
    public void bindData(Object value) {
        bindInfo((DetailInfoItemData) value);
    }
}
