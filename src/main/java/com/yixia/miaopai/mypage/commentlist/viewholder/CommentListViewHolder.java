/*
 * Renders one entry of the user's interaction list: a FeedCommentExt with its author, text, like
 * and reply counts, and the media it was posted on. bindComment fills the views and stores the
 * comment as the tag on each clickable view. onClick then dispatches by the view that was tapped.
 * The media card opens the media detail page, the text or comment button opens
 * MyCommentDetailListActivity, and the like area calls the listener's onLike or onUnlike. The
 * delete button asks for confirmation before calling onDeleteComment. Media and comment clicks
 * read the view tags, while like and delete clicks read the holder's bound item.
 */
package com.yixia.miaopai.mypage.commentlist.viewholder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.comment.commentlist.FeedCommentExt;
import com.yixia.miaopai.mypage.commentlist.MyCommentDetailListActivity;
import com.yixia.miaopai.mypage.commentlist.view.CommentMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.home.feed.FeedItemViews;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.dialog.ConfirmDialog.AlertDialogBuilder;

/**
 * 我的互动列表页数据显示
 */
public class CommentListViewHolder extends ItemHolder implements View.OnClickListener {

    protected FeedItemViews itemViews;
    private TextView commentInfoText;
    private CommentActionListener listener;
    private CommentMediaInfoView mediaInfoView;

    @Override
    public void bindData(Object itemData) {
        // The cast means this holder may only receive FeedCommentExt items.
        FeedCommentExt mediaInfo = (FeedCommentExt) itemData;
        bindComment(mediaInfo);
    }

    public CommentListViewHolder(ViewGroup parent, CommentActionListener listener) {
        super(parent, R.layout.my_page_comment_list_item);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        itemViews = new FeedItemViews(itemView);
        commentInfoText = (TextView) itemView.findViewById(R.id.comment_info);
        mediaInfoView = (CommentMediaInfoView) itemView.findViewById(R.id.media_info);

        // All five views share this holder as their listener, and onClick tells them apart by
        // identity.
        itemViews.selfDeleteButton.setOnClickListener(this);
        itemViews.likedLayout.setOnClickListener(this);
        itemViews.commentLayout.setOnClickListener(this);
        commentInfoText.setOnClickListener(this);
        mediaInfoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base holder's click handling runs first, then the view-specific branches below.
        super.onClick(view);
        if (view == mediaInfoView) {
            // The tag is set in bindComment; it stays null if no non-null comment was ever bound,
            // and then nothing opens.
            FeedCommentExt commentDetail = (FeedCommentExt) view.getTag();
            if (commentDetail != null && commentDetail.getFeedBean() != null) {
                new YxRouter().createRouterService(getContext(), DetailFragmentRouter.class).startDetailActivity(commentDetail.getFeedBean().getSmid());
            }
        }
        if (view == commentInfoText || view == itemViews.commentLayout) {
            FeedCommentExt commentDetail = (FeedCommentExt) view.getTag();
            if (commentDetail != null) {
                Intent intent = new Intent(getContext(), MyCommentDetailListActivity.class);
                Bundle bundle = new Bundle();
                // These keys match the ones CommentReplyFragment reads from its arguments. The
                // smid is null when the comment has no feed.
                bundle.putString("scmtId", commentDetail.getScmt_id());
                bundle.putString("smid", commentDetail.getFeedBean() != null ? commentDetail.getFeedBean().getSmid() : null);
                bundle.putSerializable("fromUser", commentDetail.getFrom_user());
                bundle.putLong("time", commentDetail.getCreated_at());
                // The values are nested in a bundle under the "bundle" extra, not stored as
                // top-level intent extras.
                intent.putExtra("bundle", bundle);
                getContext().startActivity(intent);
            }
        }
        if (view == itemViews.likedLayout) {
            FeedCommentExt comment = (FeedCommentExt) getItemData();
            if (comment != null && listener != null) {
                // A liked value of 1 means already liked, so the tap unlikes; any other value
                // likes.
                if (comment.getLiked() == 1) {
                    listener.onUnlike(comment.getScmt_id());
                } else {
                    listener.onLike(comment.getScmt_id());
                }
            }
        }

        if (view == itemViews.selfDeleteButton) {

            ConfirmDialog dialog = new AlertDialogBuilder(getContext()).setTitle("确认删除吗")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is read when the button is pressed, so it is the comment
                            // bound at that moment.
                            FeedCommentExt information = (FeedCommentExt) getItemData();
                            if (information != null && listener != null) {
                                listener.onDeleteComment(information.getScmt_id(),0L);
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            // Only the two buttons can close the dialog; tapping outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void bindComment(FeedCommentExt comment) {
        if (comment != null) {
            // Clicks are resolved from these tags, so they must be refreshed on every bind or a
            // recycled row would act on the previous comment.
            mediaInfoView.setTag(comment);
            itemViews.likedLayout.setTag(comment);
            itemViews.selfDeleteButton.setTag(comment);
            commentInfoText.setTag(comment);
            itemViews.commentLayout.setTag(comment);

            CommentUser commentUser = comment.getFrom_user();
            itemViews.userName.setText(commentUser.getNick());
            itemViews.userIcon.setImageURI(commentUser.getAvatar());
            commentInfoText.setText(comment.getContent());
            ((View) itemViews.shareLayout.getParent()).setVisibility(View.GONE);
            int likedNum = comment.getLiked_count();
            // A zero count shows the label "点赞" instead of a number; otherwise the count's decimal
            // string goes through DeviceUtils.formatNum. The reply count below works the same way
            // with "评论".
            itemViews.likedNum.setText(likedNum == 0 ? "点赞" : DeviceUtils.formatNum(likedNum + ""));
            int replyNum = comment.getReplied_count();
            itemViews.commentNum.setText(replyNum == 0 ? "评论" : DeviceUtils.formatNum(replyNum + ""));

            if (comment.getFeedBean() != null) {
                FeedBean mediaBean = comment.getFeedBean();
                // The cover is only set when the first meta_data entry and its pics exist;
                // otherwise the view keeps whatever cover it already had.
                if (mediaBean.getMeta_data() != null && !mediaBean.getMeta_data().isEmpty() && mediaBean.getMeta_data().get(0) != null && mediaBean.getMeta_data().get(0).getPics() != null) {
                    mediaInfoView.setMediaCover(mediaBean.getMeta_data().get(0).getPics().getPic());
                }
                String nickName = mediaBean.getUser() != null ? mediaBean.getUser().getNick() : "";
                mediaInfoView.setMediaTitle(mediaBean.getSmid(), nickName, mediaBean.getDescription());
            }

            updateLikeState(comment.getLiked() == 1);
            //自己的评论展示删除
            if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(comment.getSuid()) && AccountManager.getInstance().getCurrentUser().getSuid().equals(comment.getSuid())) {
                itemViews.userDeleteButton.setVisibility(View.GONE);
                itemViews.selfDeleteButton.setVisibility(View.VISIBLE);
            } else {
                itemViews.userDeleteButton.setVisibility(View.GONE);
                itemViews.selfDeleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the like icon and count color between the liked and not-liked drawables and colors.
     */
    private void updateLikeState(boolean like) {
        if (like) {
            itemViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_p);
            itemViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_fc5a7d));
        } else {
            itemViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_n);
            itemViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_23232b));
        }
    }

}
