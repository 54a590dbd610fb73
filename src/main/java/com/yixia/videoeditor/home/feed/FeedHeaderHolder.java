/*
 * Binds the round header of a feed row from a FeedHeadBean: a 52 dp image, a title, a badge icon
 * and a loading view. bindData casts the item and hands it to bindFeedHeader. That method picks
 * the branch whose FeedTypes string matches item.type and whose matching sub-object is non-null.
 * Each branch sets the image from the sub-object's avatar or icon, or else a bundled drawable,
 * then shows or hides the title and sets the badge and loading view. A listener given to
 * setClickListener reaches the root view only if initListener runs after it.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedHeadBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.view.MpInsLoadingView;

/**
 * 类名称：FeedHeaderHolder
 * 描述：feed流楼层头部visitHolder
 */
public class FeedHeaderHolder extends ItemHolder {

    private MpImageView imageView;
    private TextView textView;
    private ImageView verifiedIcon;
    /**
     * Package-private and read only in initListener, so assigning it later has no effect on
     * rootView until initListener runs again.
     */
    View.OnClickListener clickListener;
    private RelativeLayout rootView;
    private MpInsLoadingView loadingView;

    @Override
    public void bindData(Object object) {
        // The cast happens outside bindFeedHeader's try block, so an item that is not a
        // FeedHeadBean throws ClassCastException to the caller instead of being logged.
        bindFeedHeader((FeedHeadBean) object);
    }

    public FeedHeaderHolder(View parent) {
        super((ViewGroup) parent, R.layout.layout_feed_header_item);
    }


    @Override
    protected void initView() {
        imageView = (MpImageView) findViewById(R.id.feed_head_item_img);

        imageView.setRoundBound();
        textView = (TextView) findViewById(R.id.feed_head_item_text);
        verifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        rootView = (RelativeLayout) findViewById(R.id.feed_header_item_rootview);
        // bindFeedHeader null-checks only verifiedIcon and loadingView before use; imageView,
        // textView and rootView must be found in this layout.
        loadingView= (MpInsLoadingView) findViewById(R.id.mp_ins_image_load);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both must be non-null at this point; a listener supplied later through setClickListener
        // is only stored, not attached.
        if (clickListener != null && rootView != null) {
            rootView.setOnClickListener(clickListener);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Does nothing for a null item. The branches are independent ifs, not else-if, so with
     * distinct FeedTypes strings at most one runs. When none matches, or the matching sub-object
     * is null, no view is touched and the row keeps what an earlier bind left in it.
     */
    public void bindFeedHeader(FeedHeadBean item) {
        try {
        if (item != null) {
            // The bean is stored as the root view's tag so a click listener on rootView can read
            // the bound item back with getTag.
            rootView.setTag(item);

            // 话题
            // 热门话题
            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeHotTopic) && item.hot_topic != null) {
                if (StringUtils.isNotEmpty(item.hot_topic.getAvatar())) {
                    // Width and height are both 52 dp converted to pixels, the same size every
                    // branch passes to PhotoUtils.setImage.
                    PhotoUtils.setImage(imageView, item.hot_topic.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_topic), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.hot_topic.getName())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.hot_topic.getName());
                } else {
                    // An empty name hides the title with GONE rather than leaving earlier text
                    // visible.
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                    verifiedIcon.setImageResource(R.drawable.v_topic_head_sup_big);
                }
                // The loading view is hidden in every branch except the url one.
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }



            //标准话题
            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeTopic) && item.topic != null) {
                if (StringUtils.isNotEmpty(item.topic.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.topic.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_topic), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.topic.getName())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.topic.getName());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                    verifiedIcon.setImageResource(R.drawable.v_topic_head_sup_big);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }




            //位置

            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeLocation) && item.location != null) {
                if (StringUtils.isNotEmpty(item.location.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.location.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_location), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.location.getText())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.location.getText());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                    verifiedIcon.setImageResource(R.drawable.v_loaction_head_sup_big);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }




            // 达人
            // 热门达人
            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeHotUser) && item.hot_user != null) {
                if (StringUtils.isNotEmpty(item.hot_user.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.hot_user.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_avatar), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.hot_user.getNick())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.hot_user.getNick());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    // Unlike the topic branches, no visibility is set here, so the badge's state
                    // depends on what VerifiedIconUtils does with this value.
                    VerifiedIconUtils.setVerifiedIcon(verifiedIcon, item.hot_user.getV());
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }

            }
            //标准达人
            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeUser) && item.user != null) {
                if (StringUtils.isNotEmpty(item.user.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.user.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_avatar), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.user.getNick())) {
                    // Text is set before visibility here, the reverse of the other branches; the
                    // end state is the same.
                    textView.setText(item.user.getNick());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    VerifiedIconUtils.setVerifiedIcon(verifiedIcon, item.user.getV());
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }

            //分类

            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeCategory) && item.category != null) {
                if (StringUtils.isNotEmpty(item.category.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.category.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_category), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.category.getName())) {
                    textView.setText(item.category.getName());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    // The category badge is shown with its own image.
                    verifiedIcon.setVisibility(View.VISIBLE);
                    verifiedIcon.setImageResource(R.drawable.category_head);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }

            //url
            if (StringUtils.isNotEmpty(item.type) && (item.type.equals(FeedTypes.typeInnerUrl)|| item.type.equals(FeedTypes.typeOuterUrl)) && item.url_info != null) {
                if (StringUtils.isNotEmpty(item.url_info.getIcon())) {
                    PhotoUtils.setImage(imageView,  item.url_info.getIcon(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_url), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.url_info.getDesc())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.url_info.getDesc());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.GONE);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.VISIBLE);
                }
            }



            //专题
            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeSubject) && item.subject != null) {
                if (StringUtils.isNotEmpty(item.subject.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.subject.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_topic), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }
                if (StringUtils.isNotEmpty(item.subject.getName())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.subject.getName());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.VISIBLE);
                    verifiedIcon.setImageResource(R.drawable.v_topic_head_sup_big);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }


            //悬赏

            if (StringUtils.isNotEmpty(item.type) && item.type.equals(FeedTypes.typeReward) && item.reward != null) {
                if (StringUtils.isNotEmpty(item.reward.getAvatar())) {
                    PhotoUtils.setImage(imageView, item.reward.getAvatar(), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                } else {
                    PhotoUtils.setImage(imageView, PhotoUtils.getResUri(R.drawable.mpuilibs_default_reward), ConvertToUtils.dp2Px(52), ConvertToUtils.dp2Px(52));
                }

                if (StringUtils.isNotEmpty(item.reward.getName())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.reward.getName());
                } else {
                    textView.setVisibility(View.GONE);
                }
                if (verifiedIcon != null) {
                    verifiedIcon.setVisibility(View.GONE);
                }
                if(loadingView!=null){
                    loadingView.setVisibility(View.GONE);
                }
            }



        }
        }catch (Exception ex){

            // Any exception thrown while binding, such as from a view that initView did not find,
            // is caught here and only logged, leaving the row partly bound.
            Logger.e("jdoe","------------> 推荐圆圈适配异常") ;
        }
    }
}
