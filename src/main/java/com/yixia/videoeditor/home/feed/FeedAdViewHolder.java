package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.ad.data.FeedAD;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 * A feed row showing an SDK ad: its picture, title, text and button.
 */
public class FeedAdViewHolder extends ItemHolder<FeedAD> {

    private MpImageView imageView;
    private TextView titleView;
    private TextView desView;
    private TextView buttonView;

    public FeedAdViewHolder(ViewGroup parent) {
        super(parent, R.layout.mpfeed_feed_ad_item);
    }

    @Override
    protected void initView() {
        imageView = (MpImageView) findViewById(R.id.feed_ad_image);
        titleView = (TextView) findViewById(R.id.feed_ad_title);
        desView = (TextView) findViewById(R.id.feed_ad_des);
        buttonView = (TextView) findViewById(R.id.feed_ad_button);
    }

    @Override
    public void bindData(FeedAD data) {
        imageView.setImageURI(data.imageUrl);
        titleView.setText(data.title);
        desView.setText(data.des);
        buttonView.setText(data.buttonText);
        buttonView.setVisibility(data.buttonText != null && data.buttonText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An ad has no likes: nothing to show.
     */
    public void setLiked(boolean liked) {
    }

    /**
     * An ad has no comments: nothing to show.
     */
    public void updateCommentLiked(String scmtId, boolean liked) {
    }
}
