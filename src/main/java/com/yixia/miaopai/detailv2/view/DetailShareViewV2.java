/*
 * Bottom action bar of a feed detail page: like, comment and share icons, with like and comment
 * counts. bind stores the feed, list position and event listener, creates new like and share click
 * controllers, and fills the bar through setVideoInfo. setBaseFragment must be called before bind,
 * because setLikeClick does not wire the heart when no fragment is set. Like state is kept both in
 * feedBean and in the liked field, and every like change re-applies the white or dark theme
 * through setIsWhite. The like and unlike callbacks change the bean and redraw the heart and
 * count.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.feedclick.callback.LikeCallback;
import com.yixia.feedclick.callback.UnlikeCallback;
import com.yixia.feedclick.listener.LikeClickListener;
import com.yixia.feedclick.listener.ShareClickListener;
import com.yixia.feedclick.notlike.NotLikeDialog;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;

public class DetailShareViewV2 extends RelativeLayout {

    public ImageView likeIv;
    public ImageView commentIv;
    public ImageView shareIv;

    public TextView likeCountTv;
    public TextView commentCountTv;

    private boolean flag = false;

    /**
     * Event listener passed to both click controllers; a comment click also sends it MODE_ONE
     * before calling the comment callback.
     */
    private IntEventListener cardView;

    private DetialMediaInfoView.CommentClickListener commentClickListener;

    private LikeClickListener likeClickController;
    private ShareClickListener shareClickController;

    private FeedBean feedBean;
    private BaseFragment baseFragment;


    public DetailShareViewV2(Context context) {
        super(context);
        initViews();
    }

    public DetailShareViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailShareViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ImageView getlikeIv(){
        return likeIv;
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feedv2_detial_sharelayout, this, true);
        likeIv = (ImageView) view.findViewById(R.id.feed_liked_iv);
        commentIv = (ImageView) view.findViewById(R.id.feed_comment_iv);
        shareIv = (ImageView) view.findViewById(R.id.feed_share_iv);
        likeCountTv = (TextView) view.findViewById(R.id.feed_liked_num_tv);
        commentCountTv = (TextView) view.findViewById(R.id.feed_comment_num_tv);

    }

    public void setCardView(final IntEventListener cardView) {
        this.cardView = cardView;
    }

    /**
     * Replaces the comment icon's click handler; while clickListener is null a click does nothing,
     * and cardView is not notified either.
     */
    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener clickListener) {
        this.commentClickListener = clickListener;
        if (commentIv != null) {
            commentIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        if( cardView!=null){
                            cardView.onThird(DeliverConstants.Mode.MODE_ONE);
                        }
                        clickListener.onCommentClick();
                    }
                }
            });
        }
    }


    /**
     * Fresh controllers are made on every bind; setLikeClick and setShare use them, so those must
     * run after this.
     */
    public void initClickControllers() {
        likeClickController = new LikeClickListener();
        shareClickController = new ShareClickListener();

    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Theme last chosen by setIsWhite; setLiked re-applies it so the heart and count colours match
     * both the theme and the liked state.
     */
    private boolean isWhite;

    public void bind(FeedBean item, int listPosition, IntEventListener cardView) {
        this.feedBean = item;
        this.listPosition = listPosition;
        if (feedBean != null) {

            this.feedBean = item;
            this.cardView = cardView;

            initClickControllers();
            setVideoInfo(feedBean);
        }
    }

    /**
     * The liked heart is the same drawable in both themes, and only the unliked heart, comment and
     * share icons change. Because setLiked calls this last, the count colours set here replace the
     * red or grey like colour that setLiked had just applied.
     */
    public void setIsWhite(boolean flag) {

        isWhite = flag;
        if (flag) {

            likeIv.setImageResource(liked ? R.drawable.feed_detail_heart_clicked  : R.drawable.feed_detail_heart_normal);
            commentIv.setImageResource(R.drawable.feed_detail_comment);
            shareIv.setImageResource(R.drawable.feed_detail_share);

            likeCountTv.setTextColor(getResources().getColor(R.color.feed_detail_bottom_text_white_color));

            commentCountTv.setTextColor(getResources().getColor(R.color.feed_detail_bottom_text_white_color));

        } else {

            likeIv.setImageResource(liked ? R.drawable.feed_detail_heart_clicked  : R.drawable.feed_detail_dark_liked);
            commentIv.setImageResource(R.drawable.feed_detail_dark_comment);
            shareIv.setImageResource(R.drawable.feed_detail_dark_share);

            likeCountTv.setTextColor(Color.WHITE);

            commentCountTv.setTextColor(Color.WHITE);

        }

    }

    public void setVideoInfo(FeedBean item) {

        setInitLike(item);
        setCommentCount(item);
        setShare();

    }

    /**
     * Zero comments hides the count with INVISIBLE, which keeps its space so the icons do not
     * shift; any other value is formatted as a string by DeviceUtils.formatNum.
     */
    public void setCommentCount(FeedBean item) {
        if (commentCountTv != null) {

            long comments_count = item.getComments_count();

            if (comments_count == 0) {
                commentCountTv.setVisibility(View.INVISIBLE);
            } else {
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText(DeviceUtils.formatNum(comments_count + ""));
            }

        }

    }

    /**
     * Same rule as the FeedBean overload, for a count passed in directly.
     */
    public void setCommentCount(int comment_count) {
        if (commentCountTv != null) {

            if (comment_count == 0) {
                commentCountTv.setVisibility(View.INVISIBLE);

            } else {
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText(DeviceUtils.formatNum(comment_count + ""));
            }

        }

    }

    private boolean liked;

    public void setInitLike(FeedBean item) {

        if( item != null ) {

            setLiked(item);
            setLikeCount(item);
            setLikeClick(item);

        }
    }


    /**
     * Only a liked value of exactly 1 counts as liked; any other value, such as 0 or 2, shows the
     * normal heart.
     */
    public void setLiked(FeedBean item) {

        int liked = item.getLiked();
        if( likeIv != null ) {

            if (liked == 1) {
                likeIv.setImageResource(R.drawable.feed_detail_heart_clicked);
                likeCountTv.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
            } else {
                likeIv.setImageResource(R.drawable.feed_detail_heart_normal);
                likeCountTv.setTextColor(getContext().getResources().getColor(R.color.color_97979c));
            }
        }

        this.liked = liked==1 ? true : false;

        setIsWhite(isWhite);

    }

    public void setLiked(boolean liked) {

        if( likeIv != null ) {

            if (liked) {
                likeIv.setImageResource(R.drawable.feed_detail_heart_clicked);
                likeCountTv.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
            } else {
                likeIv.setImageResource(R.drawable.feed_detail_heart_normal);
                likeCountTv.setTextColor(getContext().getResources().getColor(R.color.color_97979c));
            }
        }

        this.liked = liked;
        setIsWhite(isWhite);

    }

    /**
     * A like count of zero hides the text but keeps its space; for example, an unlike that takes
     * the count from 1 to 0 makes the number disappear.
     */
    public void setLikeCount(FeedBean item) {
        long likes_count = item.getLikes_count();

        if (likeCountTv != null) {

            if (likes_count == 0) {
                likeCountTv.setVisibility(View.INVISIBLE);
            } else {
                likeCountTv.setText(DeviceUtils.formatNum(likes_count + ""));
                likeCountTv.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setLikeCount(long likes_count) {

        if (likeCountTv != null) {

            if (likes_count == 0) {
                likeCountTv.setVisibility(View.INVISIBLE);
            } else {
                likeCountTv.setText(DeviceUtils.formatNum(likes_count + ""));
                likeCountTv.setVisibility(View.VISIBLE);
            }
        }

    }

    public int listPosition;

    public long lastActionTime = 0;
    /**
     * Set back to true by the like and unlike callbacks once a request finishes.
     */
    public boolean actionReady = true;

    /**
     * The change is applied only while the bean still shows not liked, so a repeated success is
     * not counted twice: liked 0 with 10 likes becomes liked 1 with 11. Exceptions are swallowed,
     * and in that case actionReady stays as it was.
     */
    private LikeCallback likeCallback = new LikeCallback() {
        @Override
        public void onSuccess() {
            try {
                if( feedBean != null && feedBean.getLiked() == 0){

                    feedBean.setLiked(1);
                    feedBean.setLikes_count(feedBean.getLikes_count() + 1);
                    setLiked(feedBean);
                    setLikeCount(feedBean);

                    actionReady = true;
                }
            }catch (Exception e){}



        }

        @Override
        public void onFailure() {
            actionReady = true;
        }
    };

    /**
     * Mirrors likeCallback: only while the bean shows liked does it clear the flag and subtract
     * one, so 11 likes becomes 10.
     */
    private UnlikeCallback unlikeCallback = new UnlikeCallback() {
        @Override
        public void onSuccess() {
            if( feedBean != null && feedBean.getLiked() != 0 ) {

                feedBean.setLiked(0);
                feedBean.setLikes_count(feedBean.getLikes_count() - 1);
                setLiked(feedBean);
                setLikeCount(feedBean);

                actionReady = true;
            }

        }

        @Override
        public void onFailure() {
            actionReady = true;
        }
    };

    /**
     * Needs a context and a fragment; without baseFragment this call leaves the heart with no
     * listener. The controller receives both the like and the unlike callback along with the event
     * listener.
     */
    public void setLikeClick(FeedBean item){

        if( likeIv != null && getContext() != null && baseFragment != null ) {

            likeClickController.init(getContext(), baseFragment, item, likeCallback, unlikeCallback, cardView);
            likeIv.setOnClickListener(likeClickController);

        }

    }

    /**
     * Passed to the share controller as its not-like listener; its onNotLike does nothing here.
     */
    public NotLikeDialog.OnNotLikeListener shareListener = new NotLikeDialog.OnNotLikeListener() {

        @Override
        public void onNotLike(int position) {
        }
    };

    /**
     * Uses the feedBean and listPosition stored by bind rather than an argument, so it must run
     * after bind has set them.
     */
    public void setShare() {
        if( shareIv != null ) {
            shareClickController.bindFixedItem(getContext(), feedBean, shareListener, baseFragment, listPosition, cardView);
            shareClickController.setFlag(true);
            shareIv.setOnClickListener(shareClickController);
        }

    }

    public ImageView getShareIv(){
        return shareIv;
    }

}
