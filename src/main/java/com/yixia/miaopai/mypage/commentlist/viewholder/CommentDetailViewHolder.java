/*
 * Binds a CommentDetailMediaInfo item: the comment text, plus a media card built from the attached
 * feed's first cover picture, its smid, the author's nick and the description.
 */
package com.yixia.miaopai.mypage.commentlist.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.bean.feed.comment.commentlist.CommentDetailMediaInfo;
import com.yixia.miaopai.mypage.commentlist.view.CommentMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;

public class CommentDetailViewHolder extends ItemHolder {

    public CommentDetailViewHolder(ViewGroup parent) {
        super(parent, R.layout.my_page_comment_detail_item);
    }

    public CommentMediaInfoView mediaInfoView;
    public TextView commentInfoText;

    @Override
    public void bindData(Object itemData) {
        // The cast means this holder may only receive CommentDetailMediaInfo items.
        CommentDetailMediaInfo mediaInfo = (CommentDetailMediaInfo) itemData;
        bindDetail(mediaInfo);
    }

    @Override
    protected void initView() {
        mediaInfoView = (CommentMediaInfoView) itemView.findViewById(R.id.media_info);
        commentInfoText = (TextView) itemView.findViewById(R.id.comment_info);
        itemView.setOnClickListener(this);
    }

    public void bindDetail(CommentDetailMediaInfo detailMediaInfo) {
        commentInfoText.setText(detailMediaInfo.getCommentInfo());
        // The cover is read from the first meta_data entry without checks, so binding expects the
        // feed to have at least one entry with pics.
        mediaInfoView.setMediaCover(detailMediaInfo.getFeedBean().getMeta_data().get(0).getPics().getPic());
        // When the feed has no user, an empty nick is passed.
        mediaInfoView.setMediaTitle(detailMediaInfo.getFeedBean().getSmid(), detailMediaInfo.getFeedBean().getUser() != null ?detailMediaInfo.getFeedBean().getUser().getNick() :"", detailMediaInfo.getFeedBean().getDescription());
    }
}
