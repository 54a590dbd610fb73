/*
 * A feed holder for image posts. It reuses FeedViewHolder's binding and adds a
 * MultiImageHeaderLayout whose size follows the upload's dimensions when there is exactly one
 * image. Tapping an image opens a full-screen preview. As a ScrollItemCallback it receives
 * visibility percentages, times how long the item stays at least half visible and reports that
 * duration. It also releases all players when it becomes active and when an image is tapped.
 */
package com.yixia.videoeditor.home.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.base.config.POGlobal;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.miaopai.detailv2.view.MultiImageHeaderLayout;
import com.yixia.miaopai.detailv2.view.MultiImagePreviewActivity;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.scroll.callback.ScrollItemCallback;

import java.util.List;

import org.json.JSONException;

public class PicFeedViewHolder extends FeedViewHolder implements MultiImageHeaderLayout.ImageClickListener,ScrollItemCallback {

    private MultiImageHeaderLayout imageHeader;
    private int imageWidth;
    private int imageHeight;
    private int fullWidth;
    private int fullHeight;
    /**
     * Set in initView to 375dp in pixels; it caps the height of single portrait images.
     */
    private int maxHeight;
    private int screenWidth;

    private DeliverEvent viewLog;
    /**
     * Zero means no visibility span is being timed. Otherwise it holds the time in milliseconds
     * when visibility reached 50 percent.
     */
    private long visibleStartTime;
    public PicFeedViewHolder( View itemView) {
        super(itemView, R.layout.ah_feed_item_pic_layout);
        screenWidth = DeviceUtils.getScreenWidth(getContext());
    }
    @Override
    public void bindData(Object data) {
        bindFeed((FeedBean) data);
    }

    @Override
    protected void initView() {
        super.initView();
        imageHeader = (MultiImageHeaderLayout) findViewById(R.id.ah_feed_item_pic_layout);
        viewLog = new DeliverEvent();
        maxHeight = DeviceUtils.dipToPX(getContext(), 375);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void bindFeed(FeedBean bean) {
        super.bindFeed(bean);
        // The header's old views are cleared and its size is set before it binds the new bean, so
        // images from the recycled item do not remain.
        imageHeader.clearViews();
        bindImageSize(bean);
        imageHeader.bindFeed(mUiHoster,bean);
        imageHeader.setImageOnClickListener(this);

    }

    // 单图时按图片宽高比计算显示尺寸，多图时铺满宽度
    private void bindImageSize(FeedBean bean) {
        // A single image is sized from its upload dimensions; with no meta data or several images,
        // the header fills the width. For example, on a 1080-wide screen a 1600x900 image has
        // ratio 1.777, giving 1080 wide by (int)(1080/1.777) = 607 high. A 900x1600 image has
        // ratio 0.5625, so with maxHeight 1125 it becomes 1125 high by 632 wide.
        List<MetaDataBean> datas = (List<MetaDataBean>) bean.getMeta_data();
        if(datas != null && datas.size() == 1){
            imageHeader.setScaleType(ImageView.ScaleType.FIT_START);
            MetaDataBean metaData = datas.get(0);
            imageWidth = metaData.getUpload().getWidth();
            imageHeight = metaData.getUpload().getHeight();
            // Missing dimensions fall back to full width at 16:9, for example 1080x607 on a 1080
            // screen.
            if(imageWidth == 0 || imageHeight == 0){
                imageWidth = screenWidth;
                imageHeight = screenWidth * 9 / 16;
            }
            // Square images become a full-width square.
            if(imageHeight == imageWidth){
                imageHeight = screenWidth;
                imageWidth = screenWidth;
                fullWidth = screenWidth;
                fullHeight = screenWidth;
            } else {
                // The width and height are converted through strings to floats so the ratio keeps
                // its fraction instead of integer division.
                float ratio = Float.parseFloat(imageWidth+"") / Float.parseFloat(imageHeight+"");
                if(ratio > 1){
                    imageWidth = screenWidth;
                    imageHeight = (int) (imageWidth / ratio);
                    fullWidth = screenWidth;
                    fullHeight = (int) (screenWidth / ratio);
                } else if(ratio < 1){
                    imageHeight = maxHeight;
                    imageWidth = (int) (imageHeight * ratio);
                    fullWidth = screenWidth;
                    fullHeight = maxHeight;
                }
            }

            // In this branch the existing layout params are changed in place and requestLayout
            // applies them.
            ViewGroup.LayoutParams layoutParams = imageHeader.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            imageHeader.requestLayout();
        } else {
            // Several images are centre-cropped at full width with a wrapped height.
            imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = imageHeader.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageHeader.setLayoutParams(layoutParams);
        }
    }

    /**
     * Timing starts when visibility reaches 50 and no span is running. When visibility then drops
     * below 50, the elapsed time is set on viewLog, reported, and reset to 0. For example,
     * crossing 50 at 1000 ms and falling back at 4000 ms reports 3000. If the report throws
     * JSONException, the start time is kept, so the next drop below 50 reports a longer span.
     */
    private void trackVisibleTime(float percent){
        if(percent >= 50 && visibleStartTime == 0L){
            visibleStartTime = System.currentTimeMillis();
        } else if(visibleStartTime > 0L && percent < 50){
            try {
                long duration = System.currentTimeMillis() - visibleStartTime;
                viewLog.setShowDuration(duration);
                DeliverStatistics.getInstance().reportMediaView(viewLog);
                visibleStartTime = 0L;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setActive(View newActiveView, int newActiveIndex) {
        // Any active player is released when this image row becomes the active item.
        PlayerManager.getInstance().releaseAll();
    }

    @Override
    public boolean isIgnore() {
        return false;
    }

    @Override
    public void deactivate(View currentView, int position) {

    }

    @Override
    public void setVisiblePercent(int percent) {
        trackVisibleTime(percent);
        if (POGlobal.getDisTypeB()){

        }
    }

    @Override
    public void onImageClick(int position,String url, View v, List<View> allViews) {
        // Players are released before the preview opens. The preview receives the bean, the
        // adapter position, every image view and the tapped index. getContext must be an Activity,
        // because it is cast to one to turn off the transition animation.
        PlayerManager.getInstance().releaseAll();
        int index = getAdapterPosition();
        FeedBean bean = (FeedBean) getItemData();
        Intent intent = MultiImagePreviewActivity.createIntent(v.getContext(),bean, index,allViews,position);
        getContext().startActivity(intent);
        ((Activity)getContext()).overridePendingTransition(0, 0);
    }

}
