/*
 * Binds one reward to a list row: author avatar, nickname and badge, title, start time, a state
 * view, a three-column grid of entry covers and an optional bonus line. bindReward fills these
 * from the RewardBean, hands the video list to the inner VideoListAdapter and gives the reward to
 * the shared ItemClickListener. Row, avatar and nickname clicks go through that one listener,
 * which opens the author's page or the reward detail screen. Cover clicks in the grid open the
 * tapped video's detail.
 */
package com.yixia.videoeditor.reward.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.RewardBean;
import com.yixia.bean.feed.base.RewardDetailBean;
import com.yixia.bean.feed.base.UserBeanX;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.layoutmanager.BaseGridLayoutManager;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.NotchUtil;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.reward.RewardStateView;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;

import java.util.List;

/**
 * Reward列表的条目。item包括标题、时间，视频的列表。
 */
public class RewardListItemViewHolder extends ItemHolder<RewardBean> {
    /**
     * Set once in the constructor; when false, the bonus line is always hidden.
     */
    private boolean showBonus = false;
    //头部显示的信息
    private MpImageView avatarView;
    private TextView nickText;
    private TextView titleText;
    private TextView publishTimeText;
    private TextView videoCountText;
    private RecyclerView videoList;
    private TextView bonusText;
    private RewardStateView rewardStateView;
    private ItemClickListener itemClickListener;
    private ImageView vIcon;

    /**
     * Reused across binds and cleared before each rebuild, so text from the previous item does not
     * remain.
     */
    private SpannableStringBuilder myBonusText = new SpannableStringBuilder("");
    /**
     * Shared span instances: white for the label and yellow for the amount.
     */
    ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFFFEB00"));

    public RewardListItemViewHolder(View itemView, boolean showBonus) {
        super((ViewGroup) itemView, R.layout.reward_list_item);
        this.showBonus = showBonus;
    }

    @Override
    protected void initView() {
        avatarView = (MpImageView) itemView.findViewById(R.id.icon);
        vIcon =  (ImageView) itemView.findViewById(R.id.v);
        nickText = (TextView) itemView.findViewById(R.id.nickname);
        publishTimeText = (TextView) itemView.findViewById(R.id.publish_time);
        titleText = (TextView) itemView.findViewById(R.id.title);
        rewardStateView = (RewardStateView) itemView.findViewById(R.id.reward_view);
        videoCountText = (TextView) itemView.findViewById(R.id.video_count);
        videoList = (RecyclerView) itemView.findViewById(R.id.video_list);
        bonusText = (TextView) itemView.findViewById(R.id.bonus);

        // Covers are laid out three per row.
        BaseGridLayoutManager lm = new BaseGridLayoutManager(getContext(), 3);
        videoList.setLayoutManager(lm);
        videoList.setAdapter(new VideoListAdapter());
        // One listener instance serves the row, the avatar and the nickname; it learns the current
        // reward at the end of bindReward.
        itemClickListener = new ItemClickListener();
        itemView.setOnClickListener(itemClickListener);
        avatarView.setOnClickListener(itemClickListener);
        nickText.setOnClickListener(itemClickListener);
    }

    @Override
    public void bindData(RewardBean o) {
        bindReward(o);
    }

    public void bindReward(RewardBean reward) {
        rewardStateView.setData(reward.getPrice(), reward.getStart_time(), reward.getFinish_time(), reward.getState());
        PhotoUtils.setImage(avatarView, PhotoUtils.getUri(reward.getUser().getAvatar()));
        UserBeanX user=reward.getUser();
        nickText.setText(user.getNick());
        VerifiedIconUtils.setVerifiedIcon(vIcon,user.getV());
        titleText.setText(reward.getTitle());
        // count is only logged; the visibility below follows getVideo_num rather than the list
        // size.
        int count = reward.getVideo_list() != null ? reward.getVideo_list().size() : 0;
        publishTimeText.setText(reward.getStart_time_s());
        Logger.e("RewardListItemHolder", "position:" + getAdapterPosition() + " count:" + count);
        videoList.setVisibility(reward.getVideo_num() > 0 ? View.VISIBLE : View.GONE);
        videoCountText.setVisibility(reward.getVideo_num() > 0 ? View.VISIBLE : View.GONE);
        videoCountText.setText(getContext().getString(R.string.reward_video_count, "" + reward.getVideo_num()));
        //结束时间不晚于开始时间时，状态置为3
        if (reward.getFinish_time() <= reward.getStart_time()) {
            // This writes back to the bean after rewardStateView has already received the original
            // state, so only the bonus logic below sees 3.
            reward.setState(3);
        }
        if (showBonus) {
            // This local shadows the field; it is true for states 2, 4, 5 and 6.
            boolean showBonus =
                    reward.getState() == 2 || reward.getState() == 4 || reward.getState() == 5 || reward.getState() == 6;
            // Reads as (one of those states and my_price above 0) or state 1. For example, state 4
            // with my_price 12 shows the line, state 2 with my_price 0 hides it, and state 1
            // always shows it.
            bonusText.setVisibility(showBonus && reward.getMy_price() > 0 || reward.getState() == 1 ? View.VISIBLE : View.GONE);
            if (reward.getState() == 1) {
                myBonusText.clear();
                // State 1 shows fixed white text instead of an amount.
                bonusText.setTextColor(getContext().getResources().getColor(R.color.white));
                bonusText.setText("未开始分配奖金");
            } else {
                myBonusText.clear();
                // text is used only to find the end index of the yellow span that covers the
                // amount.
                String text = "我的奖金:\uffe5" + reward.getMy_price();
                myBonusText.append("我的奖金:\uffe5").setSpan(whiteSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myBonusText.append(reward.getMy_price() + "").setSpan(yellowSpan, 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bonusText.setText(myBonusText);
            }
            // State 1 uses the finish-shape background, and every other state uses the start
            // shape.
            bonusText.setBackgroundResource(reward.getState() == 1 ? R.drawable.reward_list_bonus_finish_shape : R.drawable.reward_list_bonus_start_shape);
        } else {
            bonusText.setVisibility(View.GONE);
        }
        ((VideoListAdapter) videoList.getAdapter()).setData(reward, reward.getVideo_list());
        videoList.getAdapter().notifyDataSetChanged();
        itemClickListener.setReward(reward);
    }

    private class VideoListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private List<RewardDetailBean> videos;
        private RewardBean rewardBean;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideoHolder((VideoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent, viewType);
        }

        /**
         * Keeps the new list by reference without copying it.
         */
        void setData(RewardBean rewardBean, List<RewardDetailBean> videos) {
            this.videos = videos;
            this.rewardBean = rewardBean;
        }

        public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
            View targetView = LayoutInflater.from(getContext()).inflate(R.layout.reward_list_video_list_item, parent, false);
            VideoViewHolder holder = new VideoViewHolder(targetView);
            // The adapter itself is the click listener for every cover; the position comes from
            // the view tag set in bindVideoHolder.
            holder.coverView.setOnClickListener(this);
            return holder;
        }

        public void bindVideoHolder(VideoViewHolder holder, int position) {
            // Draws nothing when the list is null or empty, which matches getItemCount returning 0
            // in that case.
            if (videos != null && videos.size() > 0) {
                RewardDetailBean reward = videos.get(position);
                MetaDataBean metaData = reward.getMeta_data().get(0);
                String url = metaData.getPics().getPic();
                PhotoUtils.setImage(holder.coverView, PhotoUtils.getUri(url));
                holder.coverView.setTag(position);

                int iconRes;
                // Type 3 always gets the big liked icon. Otherwise, rankid 1 to 3 pick a medal,
                // and any other rank gives resource id 0, so no medal is shown.
                iconRes = reward.getType() == 3 ? R.drawable.reward_detail_liked_big :
                        (reward.getRankid() == 1 ? R.drawable.reward_rank_gold_medal :
                                reward.getRankid() == 2 ? R.drawable.reward_rank_silver_medal :
                                        reward.getRankid() == 3 ? R.drawable.reward_rank_bronze_medal : 0);
                holder.numIcon.setImageResource(iconRes);
                ((ViewGroup) holder.numIcon.getParent()).setBackgroundColor(reward.getType() == 3 ?
                        getContext().getResources().getColor(R.color.mpuilibs_common_translucent_30) :
                        getContext().getResources().getColor(android.R.color.transparent));
                // Type 3 centres the icon over a translucent background with no margin; other
                // types align it left with a 10dp left margin on a transparent background.
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.numIcon.getLayoutParams();
                ((RelativeLayout) holder.numIcon.getParent()).setGravity(reward.getType() == 3 ? Gravity.CENTER : Gravity.LEFT);
                llp.setMargins(reward.getType() == 3 ? 0 : NotchUtil.dip2px(getContext(), 10), 0, 0, 0);
            }
        }

        @Override
        public int getItemCount() {
            return videos != null ? videos.size() : 0;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.video_cover) {
                // The tag holds the adapter position stored at bind time.
                int position = (int) v.getTag();
                new YxRouter().createRouterService(getContext(), DetailFragmentRouter.class)
                        .startDetailActivityForReward(videos.get(position), 0, true);
            }
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private MpImageView coverView;
        private ImageView numIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverView = (MpImageView) itemView.findViewById(R.id.video_cover);
            numIcon = (ImageView) itemView.findViewById(R.id.num);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        /**
         * Null until the first bindReward, and clicks are ignored until then.
         */
        RewardBean reward;

        void setReward(RewardBean bean) {
            this.reward = bean;
        }

        @Override
        public void onClick(View v) {
            if (reward != null) {
                if (v.getId() == R.id.icon || v.getId() == R.id.nickname) {
                    //用户空间
                    new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class)
                            .startMyPageActiviy(reward.getUser().getSuid());
                } else {
                    // Any other view, in practice the row itself, opens the reward detail screen,
                    // passing the whole reward and its srwid in a bundle under the RouterBundle
                    // extra.
                    Intent intent = new Intent(getContext(), RewardDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rewardDetailHeadBean", reward);
                    bundle.putSerializable("srwid", reward.getSrwid());
                    intent.putExtra("RouterBundle", bundle);
                    getContext().startActivity(intent);
                }
            }
        }
    }
}
