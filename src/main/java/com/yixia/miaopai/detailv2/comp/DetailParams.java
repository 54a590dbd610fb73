/*
 * Carries what a detail list item needs as one recycler item data object: context, fragment, feed,
 * list position, presenter, delivery event, video card and title mode. Every value is set by the
 * constructor and can be replaced through its setter, and nothing here reads the values itself.
 */
package com.yixia.miaopai.detailv2.comp;

import android.content.Context;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.recycler.itemdata.BaseItemData;

public class DetailParams implements BaseItemData {
    /**
     * Public, so callers can reach it directly as well as through getMcontext and setMcontext.
     */
    public Context mcontext;

    private BaseFragment baseFragment;
    private FeedBean feedBean;//feedbean
    /**
     * The 0 default is always overwritten by the constructor's position argument.
     */
    private int postion = 0;//位置
    private DetailPresenter mController;
    private DeliverEvent cardView;
    private CardViewVideo cardViewVideo;
    private int mTitleMode;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public DetailParams(Context context, BaseFragment baseFragment, FeedBean feedBean,
                        int position, DetailPresenter controller,
                        DeliverEvent cardView , CardViewVideo cardViewVideo,int titleMode) {
        this.mcontext = context;
        this.baseFragment = baseFragment;
        this.feedBean = feedBean;
        this.postion = position;
        this.mController = controller;
        this.cardView = cardView;
        this.cardViewVideo = cardViewVideo;
        this.mTitleMode = titleMode;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public FeedBean getFeedBean() {
        return feedBean;
    }

    public void setFeedBean(FeedBean feedBean) {
        this.feedBean = feedBean;
    }

    public int getPostion() {
        return postion;
    }

    /**
     * The position is stored as is, with no range check against any list size.
     */
    public void setPostion(int position) {
        this.postion = position;
    }

    public DetailPresenter getmController() {
        return mController;
    }

    public void setmController(DetailPresenter mController) {
        this.mController = mController;
    }

    public DeliverEvent getCardView() {
        return cardView;
    }

    public void setCardView(DeliverEvent cardView) {
        this.cardView = cardView;
    }

    public CardViewVideo getCardViewVideo() {
        return cardViewVideo;
    }

    public void setCardViewVideo(CardViewVideo cardViewVideo) {
        this.cardViewVideo = cardViewVideo;
    }

    public int getmTitleMode() {
        return mTitleMode;
    }

    public void setmTitleMode(int mTitleMode) {
        this.mTitleMode = mTitleMode;
    }

    /**
     * Both comparison methods return empty arrays, so no field of this object is offered for item
     * or content comparison.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
