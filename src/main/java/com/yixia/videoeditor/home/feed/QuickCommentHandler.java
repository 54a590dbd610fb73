/*
 * Handles delayed messages for one MultiPicFeedHolder. On message 5 it marks the feed's quick
 * comment as shown and, if the comment container is hidden, expands it. The expansion animates the
 * container's height from 0 to its measured height over 200 ms while fading it in, and ends at
 * WRAP_CONTENT.
 */
package com.yixia.videoeditor.home.feed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.bean.feed.base.FeedBean;

class QuickCommentHandler extends Handler {
    /**
     * The holder whose bound feed and views each message acts on.
     */
    MultiPicFeedHolder holder;

    QuickCommentHandler(MultiPicFeedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5: {
                /** 保存快评状态 **/
                ((FeedBean) holder.getItemData()).setQuickCommentShow(true);
                if (holder.views.commentContainer.getVisibility() != View.VISIBLE) {
                    // Index 1 of the measurement is the target height for the animation.
                    final int[] measureView = holder.measureView(holder.views.commentContainer);
                    ValueAnimator animator = ValueAnimator.ofInt(0, measureView[1]);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            /***feed 快捷评论逻辑**/
                            if (holder.views.commentContainer.getVisibility() != View.VISIBLE)
                                holder.views.commentContainer.setVisibility(View.VISIBLE);

                            // A zero measured height skips resizing, which avoids a division by
                            // zero; only visibility changes.
                            if (measureView[1] > 0) {
                                int curValue = (int) animation.getAnimatedValue();
                                ViewGroup.LayoutParams params = holder.views.commentContainer
                                        .getLayoutParams();
                                // With a measured height of 120 and an animated value of 60,
                                // height is 60 and alpha is .5. At 120 the height switches to
                                // WRAP_CONTENT so later content changes can resize the container.
                                float v = curValue / (float) measureView[1];
                                if (v >= 1) {
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                } else {
                                    params.height = curValue;
                                }
                                holder.views.commentContainer.setLayoutParams(params);
                                holder.views.commentContainer.setAlpha(v);
                            }
                        }
                    });
                    animator.start();
                }
            }
            break;
            case 6: {
                if (holder.paused) {
                }
            }
            break;
            default:
                break;
        }
    }
}
