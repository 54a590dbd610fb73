/*
 * Renders one work in the profile media grid as a square cover tile with a badge and an optional
 * reward label, and opens the detail screen on tap. The owning adapter calls setOptions after
 * construction, because bindFeed reads the stored host fragment to decide whether reward status is
 * shown. bindFeed sets the badge and reward visibility explicitly in its branches, since a
 * recycled tile would otherwise keep the previous work's state.
 */
package com.yixia.videoeditor.user.mine.holder;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.user.mine.ui.UserVideoGridFragment;

import java.util.List;

/**
 * 我的作品单项样式
 */
public class MediaHolder extends ItemHolder {
    private MpImageView coverView;
    private ImageView videoFlag;
    private RelativeLayout rewardLayout;
    private TextView rewardText;
    private boolean showReward;
    private boolean enabled;
    private BaseFragment fragment;
    /**
     * Metadata list of the last bound feed; its first entry decides the cover and the type.
     */
    private List<MetaDataBean> metaData;


    @Override
    public void bindData(Object data) {
        bindFeed((FeedBean) data);
    }

    public MediaHolder(ViewGroup parent) {
        super(parent, R.layout.mpuser_mine_mymedia_photo_item);
    }

    @Override
    protected void initView() {
        coverView = (MpImageView) findViewById(R.id.img_cover);
        videoFlag = (ImageView) findViewById(R.id.video_flag);
        rewardLayout = (RelativeLayout) findViewById(R.id.reward_falg);
        rewardText = (TextView) findViewById(R.id.reward_text);
    }

    public void setOptions(BaseFragment fragment, boolean showReward, boolean enabled) {
        this.fragment = fragment;
        this.showReward = showReward;
        this.enabled = enabled;
    }

    public void bindFeed(final FeedBean feed) {

        if (feed != null) {
            // Takes the grid picture of the first metadata entry. Any missing link in that chain
            // yields an empty URL instead of a null-pointer failure.
            String imgUrl = (feed.getMeta_data() != null && feed.getMeta_data().size() > 0 && feed.getMeta_data().get(0) != null && feed.getMeta_data().get(0).getPics() != null && StringUtils.isNotEmpty(feed.getMeta_data().get(0).getPics().getGridPic())) ? feed.getMeta_data().get(0).getPics().getGridPic() : "";
            metaData=feed.getMeta_data();
            // Type of the first entry, or empty, so the equals check below cannot fail on null.
            String  metaType =(metaData!=null&&metaData.size()>0&&metaData.get(0)!=null&& StringUtils.isNotEmpty(metaData.get(0).getType()))?metaData.get(0).getType():"";

            // Three columns across the screen less 2dp of gaps. A 1080px screen at density 3 gives
            // (1080 - 6) / 3 = 358px, and the height copies the width to make a square tile.
            coverView.getLayoutParams().width = (DeviceUtils.getScreenWidth(getContext()) - ConvertToUtils.dipToPX(getContext(), 2)) / 3;
            coverView.getLayoutParams().height = coverView.getLayoutParams().width;
            coverView.requestLayout();
            // The image is requested at the tile's own size.
            PhotoUtils.setImage(coverView, PhotoUtils.getUri(imgUrl), coverView.getLayoutParams().width, coverView.getLayoutParams().width, 0);
          // Video takes precedence. Otherwise more than one metadata entry shows the multi-picture
          // badge, and a single entry hides the badge.
          if (metaType.equals("video")){
              //视频
              videoFlag.setVisibility(View.VISIBLE);
              videoFlag.setImageResource(R.drawable.mpuilibs_falg_video);
          }else if (CollectionUtils.size(metaData) > 1) {
              //多图
              videoFlag.setVisibility(View.VISIBLE);
              videoFlag.setImageResource(R.drawable.mpuilibs_pic_more);
          } else {
              videoFlag.setVisibility(View.GONE);
          }

            try {
                // Reward status appears only when the host is a UserVideoGridFragment with its
                // reward flag on and the feed carries a reward.
                if (fragment != null && fragment instanceof UserVideoGridFragment && ((UserVideoGridFragment) fragment).reward) {
                    if (feed.getReward() != null) {
                        if (rewardLayout != null) {
                            rewardLayout.setVisibility(View.VISIBLE);
                        }
                        // An is_terminate of 0 means the reward is still running. Once it has
                        // ended, a positive amount is shown in yellow (amount 5 gives 已得5元), and
                        // zero shows the ended text.
                        if (feed.getReward().is_terminate == 0) {
                            //悬赏中
                            rewardText.setTextColor(Color.parseColor("#ffffff"));
                            rewardText.setText("悬赏中...");
                        } else if (feed.getReward().amount > 0) {
                            //已得赏金
                            rewardText.setTextColor(Color.parseColor("#ffee1d"));
                            rewardText.setText("已得" + feed.getReward().amount + "元");
                        } else {
                            //无赏金
                            rewardText.setTextColor(Color.parseColor("#ffffff"));
                            rewardText.setText("悬赏已结束");
                        }
                    } else {
                        if (rewardLayout != null) {
                            rewardLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (rewardLayout != null) {
                        rewardLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure in this block is only logged, which leaves the reward views as the
                // previous bind set them.
                Log.e("jdoe", "悬赏标示 出现异常");
            }
        }

        // Set outside the null check, so the tile gets a click listener on every bind.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(fragment, feed);
            }
        });


    }

    public void openDetail(BaseFragment fragment, FeedBean bean) {
        // Opens the detail screen through the router with the bean, the tile's current adapter
        // position and a true flag.
        new YxRouter().createRouterService(getContext(), DetailFragmentRouter.class).startDetailActivityForReward(bean, getAdapterPosition(), true);


    }
}
