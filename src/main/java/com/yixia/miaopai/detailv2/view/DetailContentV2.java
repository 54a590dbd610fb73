/*
 * Builds the body of a detail page for one feed item in one of three layouts, chosen by
 * setContentType. Type 0 is a video with the author header below it, type 1 is a centered video
 * over a blurred cover image, and type 2 is optional description text above an image gallery.
 * setBaseData must come before setContentType, because building the views reads the feed, position
 * and player info; the avatar, name and follow click handlers read the controller. After the first
 * global layout, a one-shot listener runs pendingLayoutTask and fixes a wrap or match height to
 * the measured pixels.
 */
package com.yixia.miaopai.detailv2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.miaopai.detailv2.comp.DetailPresenter;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.miaopai.detial.typeview.VideoDetailMediaView;
import com.yixia.mpfeed.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import java.util.List;

public class DetailContentV2 extends RelativeLayout implements MultiImageHeaderLayout.ImageClickListener{
    private BaseFragment uiContext;
    private FeedBean feed;
    private int feedPosition = 0;
    public Context context;
    /**
     * Only type 1 passes these params to addView, with CENTER_IN_PARENT so the video sits in the
     * middle of this view.
     */
    private RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private DetialMediaInfoView.CommentClickListener commentClickListener;
    private DetailPresenter controller;
    private MultiImageHeaderLayout multiImageLayout;
    private LinearLayout imageContainer;
    private CardViewVideo playerInfo;
    public VideoDetailMediaView mediaView;
    private HeaderFollowLayoutV2 followLayout;
    //当前页面图集的宽度
    private int mediaWidth;
    //当前页面图集的高度
    private int mediaHeight;
    private int frameWidth;
    private int frameHeight;
    /**
     * 375 dp converted to pixels; updateImageLayout uses it as the fixed height of a portrait
     * single image.
     */
    private int referenceWidth;
    /**
     * Full screen width in pixels; a landscape, square or unsized single image is scaled to this
     * width.
     */
    private int screenWidth;
    private DeliverEvent deliverConfig;
    /**
     * Type last passed to setContentType, 0, 1 or 2; getContentHeight uses it to decide which
     * child to measure.
     */
    private int contentType;

    public DetailContentV2(Context context) {
        super(context);
        this.context = context;
        initDimensions();
    }

    public DetailContentV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimensions();
    }

    public DetailContentV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimensions();
    }

    /**
     * Called from every constructor, so both widths are ready before setContentType can reach
     * updateImageLayout.
     */
    private void initDimensions(){
        referenceWidth = DeviceUtils.dipToPX(getContext(), 375);
        screenWidth = DeviceUtils.getScreenWidth(getContext());
    }

    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener onCommentClick){
        this.commentClickListener = onCommentClick;
    }

    /**
     *设置基础信息
     */
    public void setBaseData(BaseFragment uiContext, FeedBean feed, int feedPosition, DeliverEvent deliverConfig, CardViewVideo playerInfo){
        // These values are only stored here; nothing is drawn from them until setContentType
        // builds the children.
        this.uiContext = uiContext;
        this.feed = feed;
        this.feedPosition = feedPosition;
        this.deliverConfig = deliverConfig;
        this.playerInfo = playerInfo;
    }

    public DetailPresenter getmController() {
        return controller;
    }

    /**
     * The background is chosen first. Type 1 gets a blurred copy of the first image, and every
     * other type gets white; type 2 also gets a 50 dp top padding. Each call adds new children
     * without removing earlier ones, except the blurred background, which replaces any earlier
     * one.
     */
    public void setContentType(final int contentType) {
        if(contentType == 1) {
            setBlurBackground();
        }else {
            setBackgroundColor(Color.WHITE);
            if (contentType == 2){
                setPadding(0, ConvertToUtils.dp2Px(50), 0, 0);
            }
        }
        this.contentType = contentType;
        switch (contentType){
            case 0:
                // Type 0 stacks the video on top and the inflated author header below it in a
                // vertical LinearLayout, then adds that layout to this view at full width.
                View header = View.inflate(getContext(), R.layout.feedv2_detail_land_header_layout, null);
                MpImageView avadarImageView = header.findViewById(R.id.feed_detail_header_usericon);
                TextView userNameView = header.findViewById(R.id.feed_detail_header_username);
                followLayout = header.findViewById(R.id.feed_detail_header_follow);
                TextView contentView = header.findViewById(R.id.feed_detail_land_video_content);

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                mediaView = new VideoDetailMediaView(context);
                mediaLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                //添加视频部分View
                linearLayout.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mediaView.bindFeed(uiContext, feed, feedPosition, playerInfo, false);

                //添加视频下部header
                linearLayout.addView(header,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                avadarImageView.setRoundBound();
                avadarImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the author's page through the router using the suid from the
                        // controller's feed. setController must have been called before a tap, and
                        // the handler returns without navigating if the feed, the user or the suid
                        // is missing.
                        FragmentMypageRouter f = (FragmentMypageRouter) new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class);
                        if (feed == null || controller.feed.getUser() == null || TextUtils.isEmpty(feed.getUser().getSuid())){
                            return;
                        }
                        f.startMyPageActiviy(controller.feed.getUser().getSuid());
                    }
                });
                // Unlike the click handlers, these lines do not check for a missing user, so
                // feed.getUser() must be non-null when building type 0.
                PhotoUtils.setImage(avadarImageView, feed.getUser().getAvatar());
                userNameView.setText(feed.getUser().getNick());
                userNameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMypageRouter f = (FragmentMypageRouter) new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class);
                        if (feed == null || controller.feed.getUser() == null || TextUtils.isEmpty(feed.getUser().getSuid())){
                            return;
                        }
                        f.startMyPageActiviy(controller.feed.getUser().getSuid());
                    }
                });
                if (TextUtils.isEmpty(feed.getDescription())){
                    contentView.setVisibility(GONE);
                }else {
                    contentView.setText(feed.getDescription());
                }
                // Hides the follow control when the author is the signed-in account. Otherwise a
                // relation of 1 or 3 shows the followed state and any other value shows not
                // followed, the same mapping used by updateFollow.
                if (feed.getUser().getSuid() != null && feed.getUser().getSuid().equals(AccountManager.getInstance().getSuid())){
                    followLayout.setVisibility(GONE);
                }else if (feed.getUser().getRelation() == 1 || feed.getUser().getRelation() == 3){
                    followLayout.setFollow(true);
                }else {
                    followLayout.setFollow(false);
                }
                // A follow tap is handed to the controller's relation dialog rather than changing
                // the state here.
                followLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.openRelationDialog();
                    }
                });

                addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            //视频
            case 1:
                // Type 1: the blurred background was added to this view first, so the video, added
                // after it, draws on top.
                mediaView = new VideoDetailMediaView(context);
                mediaLayoutParams.addRule(CENTER_IN_PARENT);
                addView(mediaView, mediaLayoutParams);
                mediaView.bindFeed(uiContext, feed, feedPosition, playerInfo, true);
                break;
            //图集
            case 2:
                // Gallery taps come back to onImageClick through the listener registered here.
                multiImageLayout = new MultiImageHeaderLayout(context);
                multiImageLayout.setImageOnClickListener(this);

                imageContainer = new LinearLayout(getContext());
                imageContainer.setOrientation(LinearLayout.VERTICAL);
                TextView textview = new TextView(getContext());
                textview.setPadding(ConvertToUtils.dipToPX(getContext(), 15), ConvertToUtils.dipToPX(getContext(), 10), ConvertToUtils.dipToPX(getContext(), 15), ConvertToUtils.dipToPX(getContext(), 8));
                // When a description exists, it is shown in 16 dp dark text above the gallery; in
                // both branches the gallery is centered horizontally in a full-width container.
                if (!TextUtils.isEmpty(feed.getDescription())){
                    textview.setText(feed.getDescription());
                    textview.setTextColor(Color.parseColor("#23232B"));
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    //添加文案
                    imageContainer.addView(textview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //添加图集
                    imageContainer.addView(multiImageLayout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(imageContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }else {
                    imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    imageContainer.addView(multiImageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addView(imageContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Must run after both addView calls above, because updateImageLayout edits the
                // LayoutParams that addView gave the gallery and its container.
                updateImageLayout();
                multiImageLayout.bindFeed(uiContext, feed);
                break;
        }
        // The listener removes itself on its first callback, so its work happens once per
        // registration.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Replaces any earlier child tagged BG with a new image sized to the screen width and the real
     * display height, showing a blurred form of the first meta-data entry's pic. A missing or
     * empty meta-data list throws inside the try and leaves that image blank.
     */
    private void setBlurBackground(){
        if (findViewWithTag("BG") != null){
            removeView(findViewWithTag("BG") );
        }

        MpImageView blurImageView = new MpImageView(getContext());
        addView(blurImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        blurImageView.setTag("BG");
        blurImageView.getLayoutParams().width = DeviceUtils.getScreenWidth(getContext());
        blurImageView.getLayoutParams().height = DeviceUtils.getDisplayRealHeight(getContext());

        blurImageView.requestLayout();

        try {
            blurImageView.showUrlBlur(feed.getMeta_data().get(0).getPics().getPic(), 3, 20);
        }catch (Exception e){

        }
    }

    /**
     * Optional callback set from outside; it runs inside the first global layout after
     * setContentType, before the height is fixed.
     */
    public Runnable pendingLayoutTask;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            if (pendingLayoutTask != null) {
                pendingLayoutTask.run();
            }
            // A negative height means WRAP_CONTENT or MATCH_PARENT. After the first layout it is
            // replaced by the measured pixels, so later content changes no longer resize this
            // view; for example, a wrap-content view measured at 820 px keeps a height of 820.
            if (getLayoutParams().height < 0) {
                getLayoutParams().height = getHeight();
                requestLayout();
            }
        }
    };

    private long lastShowTime = 0;
    /**
     * Records the time and notifies the video view, which exists only for types 0 and 1.
     */
    public void onShown() {
        lastShowTime = System.currentTimeMillis();
        if (mediaView != null) {
            mediaView.onShown();
        }
    }

    /**
     * Passes the scroll values unchanged to the video view; for a gallery-only page, mediaView
     * stays null and this does nothing.
     */
    public void onMediaScrolled(int visibleoffset, int thresold) {
        if (mediaView != null) {
            mediaView.onScrolled(visibleoffset, thresold);
        }
    }

    public void onHidden() {

    }

    public void setController(DetailPresenter controller2) {
        this.controller = controller2;
    }

    /**
     * Opens the preview screen for the tapped image together with all gallery views, then turns
     * off the transition animation. context must be an Activity, because it is cast to one.
     */
    @Override
    public void onImageClick(int imgIndex, String entityUrl, View view, List<View> views) {
        Intent intent = MultiImagePreviewActivity.createIntent(view.getContext(), feed, feedPosition, views, imgIndex);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0, 0);
    }

    /**
     * Only a single image gets a computed size. With several images, or no meta-data, the gallery
     * keeps its own size and uses center-crop.
     */
    private void updateImageLayout(){
        List<MetaDataBean> list = feed.getMeta_data();
        if (list != null && list.size() == 1) {
            multiImageLayout.setScaleType(ImageView.ScaleType.FIT_START);
            MetaDataBean frist = list.get(0);
            //图片宽
            mediaWidth = frist.getUpload().getWidth();
            //图片的高
            mediaHeight = frist.getUpload().getHeight();
            // A missing size falls back to a 16:9 box at screen width; for example, a 1080 px
            // screen gives 1080 x 607.
            if (mediaWidth == 0 || mediaHeight == 0){
                mediaWidth = screenWidth;
                mediaHeight = screenWidth * 9 / 16;
            }
            if (mediaHeight == mediaWidth){
                mediaWidth = mediaHeight = frameWidth = frameHeight = screenWidth;
            }else {
                // Landscape images fill the screen width, with the height set by the ratio: 1600 x
                // 900 on a 1080 px screen gives 1080 x 607. Portrait images get referenceWidth as
                // their height, with the width set by the ratio: 600 x 900 with a referenceWidth
                // of 1050 gives 700 x 1050.
                float ret = (mediaWidth/(float)mediaHeight);
                if (ret > 1){
                    mediaWidth = screenWidth;
                    mediaHeight = (int)(mediaWidth / ret);
                    frameWidth = screenWidth;
                    frameHeight = (int)(screenWidth / ret);
                }else if (ret < 1){
                    mediaHeight = referenceWidth;
                    mediaWidth = (int)(mediaHeight * ret);
                    frameWidth = screenWidth;
                    frameHeight = referenceWidth;
                }
            }

            // Applies the computed size to the gallery and keeps the container at full width and
            // wrap height, so the narrower gallery is centered inside it.
            ViewGroup.LayoutParams multiParams = multiImageLayout.getLayoutParams();
            multiParams.height = mediaHeight;
            multiParams.width = mediaWidth;
            multiImageLayout.setLayoutParams(multiParams);
            ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            imageContainer.setLayoutParams(containerParams);
        }else {
            multiImageLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Returns the height of the media part only: the video view for types 0 and 1, and the gallery
     * for type 2. If that child is null, the exception is caught and this view's full height is
     * returned.
     */
    public int getContentHeight(){
        int height = getHeight();
        try{
            switch (contentType){
                case 0:
                    height = mediaView.getHeight();
                    break;
                case 1:
                    height = mediaView.getHeight();
                    break;
                case 2:
                    height = multiImageLayout.getHeight();
                    break;
            }
            return height;
        }catch (Exception e){

        }
        return getHeight();
    }

    /**
     * Only relation is read; 1 or 3 shows the followed state. Nothing happens unless type 0 has
     * created the follow layout.
     */
    public void updateFollow(int fuid, String suid, int relation) {
        if (followLayout == null){
            return;
        }
        if (relation == 1 || relation == 3){
            followLayout.setFollow(true);
        }else {
            followLayout.setFollow(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
