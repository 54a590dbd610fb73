/*
 * Maps each row of a mixed detail list to a view type by the class of its row data, then builds
 * the matching holder for that type. The rows cover video info, the title, comments and replies,
 * comment status rows, recommended videos, and expand and spacer rows. Callbacks stored through
 * the setters are handed to each holder when it is created. The comment listener goes to
 * comment-related rows, the fragment and card listener to the info row, and the click listener to
 * recommended-video rows. A callback set after a holder exists does not reach that holder, so the
 * setters should run before the list is shown. isDetailAdapter switches the load-status row to a
 * detail-specific layout.
 */
package com.yixia.miaopai.detial.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.miaopai.detial.holder.DetailInfoHolder;
import com.yixia.miaopai.detial.holder.DetailTitleHolder;
import com.yixia.miaopai.detial.holder.ExpandHolder;
import com.yixia.miaopai.detial.holder.RecommendTitleHolder;
import com.yixia.miaopai.detial.holder.RelevantVideoHolder;
import com.yixia.miaopai.detial.holder.SpaceHolder;
import com.yixia.miaopai.detial.itemdata.DetailExpanItemData;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.itemdata.DetailRecommendTitleItemData;
import com.yixia.miaopai.detial.itemdata.DetailSpaceItemData;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.holder.ChildCommentCountHolder;
import com.yixia.videoeditor.comment.holder.CommentDetailDescHolder;
import com.yixia.videoeditor.comment.holder.CommentHolder;
import com.yixia.videoeditor.comment.holder.CommentTitleHolder;
import com.yixia.videoeditor.comment.holder.CommentTotalCountHolder;
import com.yixia.videoeditor.comment.holder.LoadStatusHolder;
import com.yixia.videoeditor.comment.holder.ReplyHolder;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTitleItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedGoCommentDetailDescItemData;

public class FeedDetailAdapter extends BaseItemAdapter implements DontObs {

    /**
     * Type ids are shared by getItemViewType and onCreateHolder, so each data class and its holder
     * must use the same constant.
     */
    private static final int TYPE_COMMENT = 0;  //评论
    private static final int TYPE_CHILD_COMMENT = 1;  //回复评论
    private static final int TYPE_CHILD_COMMENT_DESC = 2;  //更多回复
    private static final int TYPE_GO_DETAIL_DESC = 3;  //进入评论详情
    private static final int TYPE_COMMENT_TITLE = 4;  //评论列表
    private static final int TYPE_COMMENT_LOAD_STATUS = 5;  //评论加载状态
    private static final int TYPE_DETAIL_TITLE = 6;  //标题页
    private static final int TYPE_DETAIL_INFO = 7;  //视频详情页
    private static final int TYPE_DETAIL_COMMENT_COUNT = 8;  //评论全部
    private static final int TYPE_LINE_DETIAL_VIDEO = 9;   //推荐视频
    private static final int TYPE_EXPAND = 10;   //展开数据
    private static final int TYPE_SPACE = 11;   //空白区域
    private static final int TYPE_RECOMMEND_TITLE = 12;   //推荐标题


    /**
     * Passed to every comment-related holder when it is created: comments, replies, reply counts,
     * go-to-detail rows, the comment title and load status.
     */
    public CommentActionListener feedCommentContract;
    public BaseFragment baseFragment;
    public View.OnClickListener onClickListener;

    /**
     * Only read when an info-row holder is created.
     */
    public void setiCardView(IntEventListener cardView) {
        this.cardView = cardView;
    }

    public IntEventListener cardView;

    /**
     * Public switch left false unless the owner sets it; it only affects how load-status rows are
     * created.
     */
    public boolean isDetailAdapter = false;


    public void setFeedCommentContract(CommentActionListener feedCommentContract) {
        this.feedCommentContract = feedCommentContract;
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Stored for recommended-video rows, whose holder attaches it to the item view and tags that
     * view with the row's FeedBean.
     */
    public void setReleVantOnclickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so a data class that is an instance of more than one listed class
        // gets the first match. FeedBean rows map to recommended videos.
        BaseItemData baseItemData = getItemData(position);
        if (baseItemData instanceof FeedCommentItemData) {
            return TYPE_COMMENT;
        } else if (baseItemData instanceof FeedChildCommentItemData) {
            return TYPE_CHILD_COMMENT;
        } else if (baseItemData instanceof FeedChildCommentCountDescItemData) {
            return TYPE_CHILD_COMMENT_DESC;
        } else if (baseItemData instanceof FeedGoCommentDetailDescItemData) {
            return TYPE_GO_DETAIL_DESC;
        } else if (baseItemData instanceof FeedCommentTitleItemData) {
            return TYPE_COMMENT_TITLE;
        } else if (baseItemData instanceof FeedCommentLoadStatusItemData) {
            return TYPE_COMMENT_LOAD_STATUS;
        } else if (baseItemData instanceof DetailTitleItemData) {
            return TYPE_DETAIL_TITLE;
        } else if (baseItemData instanceof FeedCommentTotalCountDescItemData) {
            return TYPE_DETAIL_COMMENT_COUNT;
        } else if (baseItemData instanceof FeedBean) {
            return TYPE_LINE_DETIAL_VIDEO;
        } else if (baseItemData instanceof DetailInfoItemData) {
            return TYPE_DETAIL_INFO;
        } else if (baseItemData instanceof DetailExpanItemData) {
            return TYPE_EXPAND;
        } else if (baseItemData instanceof DetailSpaceItemData) {
            return TYPE_SPACE;
        } else if (baseItemData instanceof DetailRecommendTitleItemData) {
            return TYPE_RECOMMEND_TITLE;
        }
        // Other data classes fall back to the base adapter's type.
        return super.getItemViewType(position);
    }


    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // A raw ItemHolder lets the differently typed holders share one variable. Some setters are
        // chained because they return the holder, and others are called through a cast.
        ItemHolder itemHolder = null;
        switch (viewType) {
            case TYPE_COMMENT:
                itemHolder = new CommentHolder(parent);
                ((CommentHolder) itemHolder).setListener(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT:
                itemHolder = new ReplyHolder(parent);
                ((ReplyHolder) itemHolder).setListener(feedCommentContract);
                break;
            case TYPE_CHILD_COMMENT_DESC:
                itemHolder = new ChildCommentCountHolder(parent);
                ((ChildCommentCountHolder) itemHolder).setListener(feedCommentContract);
                break;
            case TYPE_GO_DETAIL_DESC:
                itemHolder = new CommentDetailDescHolder(parent);
                ((CommentDetailDescHolder) itemHolder).setListener(feedCommentContract);
                break;
            case TYPE_COMMENT_TITLE:
                // setListener here returns a value assignable to the holder, so the chained result
                // is what gets stored.
                itemHolder = new CommentTitleHolder(parent).setListener(feedCommentContract);
                break;
            case TYPE_COMMENT_LOAD_STATUS:
                // Detail screens use feed_detail_item_load_status, and other screens use
                // LoadStatusHolder's own layout.
                if (isDetailAdapter)
                    itemHolder = new LoadStatusHolder(parent, R.layout.feed_detail_item_load_status).setListener(feedCommentContract);
                else
                    itemHolder = new LoadStatusHolder(parent).setListener(feedCommentContract);
                break;
            case TYPE_DETAIL_TITLE:
                itemHolder = new DetailTitleHolder(parent);
                break;
            case TYPE_DETAIL_INFO:
                // baseFragment and cardView are passed as they are at this moment, so they are
                // null if their setters were not called first.
                itemHolder = new DetailInfoHolder(parent);
                ((DetailInfoHolder) itemHolder).setBaseFragment(baseFragment);
                ((DetailInfoHolder) itemHolder).setCardView(cardView);
                break;
            case TYPE_DETAIL_COMMENT_COUNT:
                itemHolder = new CommentTotalCountHolder(parent);
                break;
            case TYPE_LINE_DETIAL_VIDEO:
                // onClickListener may be null, and the holder then leaves the item's click handler
                // unset.
                itemHolder = new RelevantVideoHolder(parent);
                ((RelevantVideoHolder) itemHolder).setOnItemClickListener(onClickListener);
                break;
            case TYPE_EXPAND:
                itemHolder = new ExpandHolder(parent);
                break;
            case TYPE_SPACE:
                itemHolder = new SpaceHolder(parent);
                break;
            case TYPE_RECOMMEND_TITLE:
                itemHolder = new RecommendTitleHolder(parent);
                break;
            default:
                break;
        }
        return itemHolder;
    }
}
