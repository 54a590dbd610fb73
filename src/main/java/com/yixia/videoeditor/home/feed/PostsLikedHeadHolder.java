/*
 * Fills the header above a liked-users list with play and like totals from a PostsLikedList.
 * bindData casts the item and passes it to bindLikedList, which shows each count only when it is
 * present.
 */
package com.yixia.videoeditor.home.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.bean.feed.home.PostsLikedBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.videoeditor.home.ui.LikedPlayFragment;
import com.yixia.videoeditor.text.FeedUtils;

public class PostsLikedHeadHolder extends ItemHolder {
    private TextView likedCountView;
    private TextView likedCountTitleView;
    private TextView countView;
    private LikedPlayFragment listener;


    @Override
    public void bindData(Object data) {
        bindLikedList((PostsLikedBean.PostsLikedList) data);
    }

    public PostsLikedHeadHolder(View parent, LikedPlayFragment listener) {
        super((ViewGroup) parent, R.layout.posts_item_play_head_layout);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        countView = (TextView) findViewById(R.id.posts_item_play_head_count_tv);
        likedCountView = (TextView) findViewById(R.id.posts_item_play_head_liked_count_tv);
        likedCountTitleView = (TextView) findViewById(R.id.posts_item_play_head_liked_count_title);
    }

    /**
     * item must be non-null; it is used at once without a check.
     */
    public void bindLikedList(final PostsLikedBean.PostsLikedList item) {
        int likedPlayCount = item.getmLikedPlayCount();
        // Zero or negative play counts hide the view. A positive count is passed to
        // FeedUtils.formatCount as a string, and "次播放" is appended to the result.
        if (likedPlayCount <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(FeedUtils.formatCount("" + likedPlayCount) + "次播放");
        }
        long likedCount = item.getmLikedCount();


        // Only exactly zero hides the like title and count together. Any other value, for example
        // 12, is shown unformatted as "12次点赞".
        if (likedCount == 0) {
            likedCountTitleView.setVisibility(View.GONE);
            likedCountView.setVisibility(View.GONE);
        } else {
            likedCountTitleView.setVisibility(View.VISIBLE);
            likedCountView.setVisibility(View.VISIBLE);
            likedCountView.setText(likedCount + "次点赞");
        }

    }
}
