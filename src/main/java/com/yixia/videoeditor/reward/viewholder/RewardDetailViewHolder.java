/*
 * Renders one entry of a reward's detail list: cover picture, author avatar, nickname and badge,
 * price, like count and, when rank display is on, a medal, a rank number or an example marker.
 * bindData goes through fillReward, which sizes the cover from ScreenSizeHelper and then calls
 * updateLikes and updateRankView. Clicks open the video detail or the author's page. The like
 * button toggles between doLike and cancelLike, which each post a DataSynEvent on EventBus and
 * send the matching RewardApi request. The owner supplies rewardApi through setRewardApi before
 * any like tap, and calls setShowRank before binding so that rank display appears.
 */
package com.yixia.videoeditor.reward.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.DataSynEvent;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.RewardDetailBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.reward.size.ScreenSizeHelper;
import com.yixia.videoeditor.text.FeedUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RewardDetailViewHolder extends ItemHolder<RewardDetailBean> {
    private MpImageView picView;
    private View picLikeView;
    private MpImageView avatarView;
    private ImageView numIcon;
    private TextView likedText;
    private TextView moneyText;
    private View moneyIcon;
    private TextView nickText;
    private TextView rankText;
    private View likeLayout;

    /**
     * Set by the owner through setShowRank; when false, updateRankView hides both rank views
     * whatever the item's rankid.
     */
    private boolean showRank;

    private ImageView vIcon;
    private ImageView likeIcon;
    private View examplesView;//示例图标

    public RewardDetailViewHolder(View itemView){
        super((ViewGroup) itemView,R.layout.item_reward_detail_layout);
        // Refreshes the cached unit sizes from the current screen, so updatePicSize and the type 3
        // overlay read values for this display.
        ScreenSizeHelper.updateUnitFromScreen(getContext());
    }

    @Override
    protected void initView() {
        picView=(MpImageView)findViewById(R.id.item_reward_detail_pic);
        examplesView=findViewById(R.id.item_reward_detail_examples);
        picLikeView=findViewById(R.id.item_reward_detail_pic_like);
        avatarView=(MpImageView)findViewById(R.id.item_reward_detail_icon);
        numIcon=(ImageView)findViewById(R.id.item_reward_detail_num);
        likedText=(TextView)findViewById(R.id.item_reward_detail_liked);
        moneyText=(TextView)findViewById(R.id.item_reward_detail_money);
        moneyIcon=findViewById(R.id.item_reward_detail_money_pic);
        nickText=(TextView)findViewById(R.id.item_reward_detail_nick);
        vIcon=(ImageView)findViewById(R.id.icon_sina_v);
        rankText=(TextView)findViewById(R.id.item_reward_detail_num_tv);
        likeIcon=(ImageView)findViewById(R.id.reward_detail_like_iv);
        likeLayout=findViewById(R.id.reward_detail_like_ll);
        // Listeners are attached once and read the bound item through getItemData at click time,
        // so rebinding a recycled holder needs no new listeners.
        bindClicks();
    }

    @Override
    public void bindData(RewardDetailBean o) {
        fillReward(o);
    }

    public void fillReward(RewardDetailBean data){
        // A null item leaves the views showing whatever the previous binding set.
        if(data!=null){
            updatePicSize();
            UserBean user=data.getUser();
            String nick=user.getNick();
            String icon=user.getAvatar();
            String price=data.getPrice();
            long liked= data.getLikes_count();
            List<MetaDataBean> meta_data= data.getMeta_data();
            // Only the first meta data entry supplies the cover picture, so the list is expected
            // to hold at least one entry.
            String pic=meta_data.get(0).getPics().getPic();

            // Loads the cover at the same width and height that updatePicSize has just applied to
            // the view.
            PhotoUtils.setImage(picView,PhotoUtils.getUri(pic),ScreenSizeHelper.getUnit(),ScreenSizeHelper.getScaledUnit());
            PhotoUtils.setImage(avatarView,PhotoUtils.getUri(icon));

            VerifiedIconUtils.setVerifiedIcon(vIcon,user.getV());
            nickText.setText(nick);
            // Hides the price and money icon only for the literal strings 0, 0.0 and 0.00. For
            // example, 0.00 hides both, while 0.50, an empty string or null falls to the else
            // branch and shows the icon with that text.
            if(StringUtils.isNotEmpty(price)&&
                    ("0".equals(price)||"0.0".equals(price)||"0.00".equals(price))){
                moneyText.setVisibility(View.GONE);
                moneyIcon.setVisibility(View.GONE);
            }else{
                moneyText.setText(price);
                moneyIcon.setVisibility(View.VISIBLE);
                moneyText.setVisibility(View.VISIBLE);
            }
            // A liked value of 1 means the current user already liked the entry; any other value
            // shows the unliked icon.
            updateLikes(""+liked,data.getLiked()==1);
            updateRankView(data);
        }
    }

    private void updateLikes(String likes,boolean liked){
        String formatedLike= DeviceUtils.formatNum(likes);
        likedText.setText(formatedLike);
        if(liked){
            likeIcon.setImageResource(R.drawable.reward_detail_like_pic_p);
        }else{
            likeIcon.setImageResource(R.drawable.reward_detail_like_pic);
        }
    }

    private void updatePicSize(){
        LayoutParams lp= picView.getLayoutParams();
        lp.width=ScreenSizeHelper.getUnit();
        lp.height=ScreenSizeHelper.getScaledUnit();
        picView.setLayoutParams(lp);
    }

    /**
     * Applies rank display in a fixed order. Type 2 marks an example and hides the rank and the
     * money. Otherwise, rankid 1 to 3 show gold, silver and bronze medals, rankids up to 100 show
     * the number on a badge background, and rankids above 100 show nothing. For example, rankid 57
     * shows the text 57.
     */
    private void updateRankView(RewardDetailBean data){
        if(showRank){
            // Both overlays start hidden so that a recycled holder does not keep them from the
            // previous item.
            picLikeView.setVisibility(View.GONE);
            examplesView.setVisibility(View.GONE);
            if(data.getType()==2){
                rankText.setText("示例");
                examplesView.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);

                numIcon.setVisibility(View.GONE);
                moneyIcon.setVisibility(View.GONE);
                moneyText.setVisibility(View.GONE);
            }else {
                if(data.getRankid()==1){
                    numIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.reward_rank_gold_medal));
                    numIcon.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                }else if(data.getRankid()==2){
                    numIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.reward_rank_silver_medal));
                    numIcon.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                }else if(data.getRankid()==3){
                    numIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.reward_rank_bronze_medal));
                    numIcon.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                }else if(data.getRankid()<=100){
                    rankText.setText(""+data.getRankid());
                    rankText.setVisibility(View.VISIBLE);
                    rankText.setBackground(getContext().getResources().getDrawable(R.drawable.reward_detail_rank_back));
                    numIcon.setVisibility(View.GONE);
                }else{
                    rankText.setVisibility(View.GONE);
                    numIcon.setVisibility(View.GONE);
                }

                // Type 3 entries get the like overlay, sized to the same unit dimensions as the
                // cover picture.
                if(data.getType()==3){
                    picLikeView.setVisibility(View.VISIBLE);
                    LayoutParams lp=picLikeView.getLayoutParams();
                    lp.width=ScreenSizeHelper.getUnit();
                    lp.height=ScreenSizeHelper.getScaledUnit();
                    picLikeView.setLayoutParams(lp);
                }
            }
            // rankid 0 passes the up-to-100 test above, so this check hides the number and the
            // medal afterwards.
            if(data.getRankid()==0){
                numIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.GONE);
            }
        }else{
            rankText.setVisibility(View.GONE);
            numIcon.setVisibility(View.GONE);
        }
    }


    private void bindClicks(){
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardDetailBean data=getItemData();
                if(data!=null){
                    new YxRouter().createRouterService(getContext(), DetailFragmentRouter.class)
                            .startDetailActivityForReward(data,0,true);
                }
            }
        });
        nickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardDetailBean data=getItemData();
                // Opens the author's page only when a non-empty suid is present; avatar clicks
                // below follow the same rule.
                if(data!=null&&data.getUser()!=null&&StringUtils.isNotEmpty(data.getUser().getSuid())){
                    String suid=data.getUser().getSuid();
                    FeedUtils.openMyPage(getContext(),suid);
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardDetailBean data=getItemData();
                if(data!=null&&data.getUser()!=null&&StringUtils.isNotEmpty(data.getUser().getSuid())){
                    String suid=data.getUser().getSuid();
                    FeedUtils.openMyPage(getContext(),suid);
                }
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardDetailBean data=getItemData();
                if(data!=null){
                    // The stored liked flag decides the direction: 1 sends a dislike, and anything
                    // else sends a like.
                    if(data.getLiked()==1){
                        cancelLike();
                    }else{
                        doLike();
                    }
                }
            }
        });

    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * Adjusts the count only when the stored flag differs from the requested state, so repeated
     * calls with the same value do not drift. For example, liked 0 with count 10 and isLiked true
     * gives count 11 and liked 1, and a second true call leaves the count at 11.
     */
    public void updateLikeState(boolean isLiked){
        FeedBean vData=getItemData();
        long likes= vData.getLikes_count();
        if(isLiked){
            if(vData.getLiked()!=(isLiked?1:0)){
                likes+=1;
                vData.setLikes_count(likes);
            }
            likeIcon.setImageResource(R.drawable.reward_detail_like_pic_p);
        }else{
            if(vData.getLiked()!=(isLiked?1:0)){
                likes-=1;
                vData.setLikes_count(likes);
            }
            likeIcon.setImageResource(R.drawable.reward_detail_like_pic);
        }
        vData.setLiked(isLiked?1:0);
        likedText.setText(DeviceUtils.formatNum(""+likes));
    }

    private void cancelLike(){
        // The event is posted before the request is sent, so listeners see the new state without
        // waiting for the server.
        postLikeEvent(false);
        // Cancelling both pending calls drops any earlier toggle's request that has not finished,
        // leaving only the newest one in flight.
        if(likeCall!=null){
            likeCall.cancel();
        }
        if(dislikeCall!=null){
            dislikeCall.cancel();
        }
        // rewardApi comes from setRewardApi, and the request targets the bound item's smid.
        dislikeCall=rewardApi.mediaDislike(getItemData().getSmid());
        dislikeCall.enqueue(new NetCallback<MediaLikeBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(MediaLikeBean rsc) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    private void doLike(){
        postLikeEvent(true);
        // Mirrors cancelLike with the roles swapped: post the event, cancel any pending call, then
        // send mediaLike.
        if(dislikeCall!=null){
            dislikeCall.cancel();
        }
        if(likeCall!=null){
            likeCall.cancel();
        }
        likeCall=rewardApi.mediaLike(getItemData().getSmid());
        likeCall.enqueue(new NetCallback<MediaLikeBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(MediaLikeBean rsc) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onEnd() {

            }
        });
    }
    /**
     * The most recent like and dislike requests, kept so that the next toggle can cancel them.
     */
    Call<MediaLikeBean> likeCall;
    Call<MediaLikeBean> dislikeCall;

    private RewardApi rewardApi;
    public void setRewardApi(RewardApi api){
        rewardApi =api;
    }

    /**
     * Broadcasts the new like state together with the item's smid on the default EventBus.
     */
    private void postLikeEvent(boolean isLiked){
        DataSynEvent event=new DataSynEvent();
        event.setB(isLiked);
        event.setSmid(getItemData().getSmid());
        EventBus.getDefault().post(event);
    }
}
