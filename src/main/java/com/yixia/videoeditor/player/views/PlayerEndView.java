/*
 * End-of-playback overlay that offers replay and five share targets for the feed item given to
 * setData. setData stores the feed and the host and hides the view. A click on the replay button
 * or on the overlay itself hides it again and asks the host to replay. A click on a share icon
 * builds a POShare from the feed via fillShareData, releases all players through PlayerManager,
 * and hands the share to ShareUtils for the chosen target. Each share method also fills the
 * share-tracking bean from createShareBean with a way code, and shows a toast when offline without
 * stopping the share.
 */
package com.yixia.videoeditor.player.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.BaseApp;
import com.yixia.base.ShareLinks;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.feed.base.UploadBean;
import com.yixia.bean.share.POShare;
import com.yixia.mpplayer.R;
import com.yixia.share.ShareUtils;
import com.yixia.videoeditor.player.player.PlayerHost;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.toast.ToastUtils;

/**
 * 视屏播放结束展示
 */

public class PlayerEndView extends LinearLayout implements View.OnClickListener {

    /**
     * Child views found in the inflated play_end_layout; this view is the click listener for each
     * of them.
     */
    private TextView replayView;
    private ImageView weiboView,weixinView,  weixinFriendView,qqView,qqFriendView;

    /**
     * Feed whose first meta_data entry supplies size, image and type for sharing; read on every
     * share click, so setData must come first and the feed needs a non-empty meta_data.
     */
    private FeedBean feedBean;

    public PlayerEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.play_end_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        setBackgroundColor(getResources().getColor(R.color.abc_background_cache_hint_selector_material_dark));

        replayView = (TextView) findViewById(R.id.play_end_replay);
        weiboView = (ImageView) findViewById(R.id.play_end_weibo);
        weixinView = (ImageView) findViewById(R.id.play_end_weixin);
        weixinFriendView = (ImageView) findViewById(R.id.play_end_weixin_friend);
        qqView = (ImageView) findViewById(R.id.play_end_qq);
        qqFriendView = (ImageView) findViewById(R.id.play_end_qq_friend);


        replayView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weixinFriendView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqFriendView.setOnClickListener(this);
        // The overlay itself listens too, so a tap anywhere outside the icons counts as replay.
        setOnClickListener(this);
    }

    public void setData(FeedBean feedBean, PlayerHost listener){
        this.feedBean = feedBean;
        this.listener = listener;
        setVisibility(GONE);
    }

    /**
     * Host asked to replay; when null, a replay tap only hides the overlay.
     */
    PlayerHost listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.play_end_replay || v == this){
            setVisibility(View.GONE);
            if(listener != null){
                listener.replay(false);
            }

        }else{
            // Size passed to the WeChat share calls; it stays 100 x 100 when the first meta_data
            // entry has no upload info.
            int width = 100;
            int height = 100;
            if(feedBean.getMeta_data().get(0).getUpload() != null){
                UploadBean uploadBean = feedBean.getMeta_data().get(0).getUpload();
                width = uploadBean.getWidth();
                height = uploadBean.getHeight();
            }

            // fillShareData runs before the target branch so that the Weibo branch can overwrite
            // the title it sets.
            POShare share = new POShare();
            fillShareData(share);

            if(id == R.id.play_end_weibo){
                // Each share branch releases all players through PlayerManager before handing off
                // to the share target.
                PlayerManager.getInstance().releaseAll();
                // Fixed prefix plus the description; a null description leaves just the prefix and
                // its trailing space.
                share.setTitle("让快乐赶走寂寞 " + (feedBean.getDescription() == null ? "" : feedBean.getDescription()));
                // Weibo text ends with the app name between # marks and
                // ShareUtils.APP_DOWNLOAD_URL, inside full-width parentheses.
                share.setWeiboEndStr("（#" + ConnectionUtils.getAppName(BaseApp.getAppContext()) + "# " + ShareUtils.APP_DOWNLOAD_URL + "）");
                shareToWeibo(share);
            }else if(id == R.id.play_end_weixin){
                PlayerManager.getInstance().releaseAll();
                shareToWeixin(share,width,height);
            }else if(id == R.id.play_end_weixin_friend){
                PlayerManager.getInstance().releaseAll();
                shareToWeixinFriends(share,width,height);
            }else if(id == R.id.play_end_qq){
                PlayerManager.getInstance().releaseAll();
                shareToQQ(share);
            }else if(id == R.id.play_end_qq_friend){
                PlayerManager.getInstance().releaseAll();
                shareToQQZone(share);
            }

        }
    }
    /**
     * This is the only share method that passes its tracking bean (way 7) to ShareUtils; the
     * offline toast is shown but the send still runs.
     */
    public void shareToWeibo(POShare shareBean) {
        showNetworkErrorIfOffline();
        ShareUtils
                .newInstance(shareBean)
                .sendWeibo(getContext(),
                        createShareBean(7));
    }
    /**
     * Maps the meta type string to 0 or 1: "image" gives 0 and "video" gives 1, while null, empty
     * or any other value falls back to 0, so "gif" would be shared as a picture.
     */
    public static int getMediaType(String strType) {
        if (!StringUtils.isEmpty(strType) && "image".equals(strType)) {
            return 0;
        } else if (!StringUtils.isEmpty(strType) && "video".equals(strType)) {
            return 1;
        }
        return 0;
    }
    /**
     * Copies feed fields into the share: the first meta_data entry's large picture as the image,
     * picture mode unless the type is "video", the description or a fixed fallback title, the app
     * name as the description, and the link ShareLinks builds from the smid.
     */
    public void fillShareData(POShare shareBean){
        shareBean.setSmid(feedBean.getSmid());
        shareBean.setUser(feedBean.getUser());
        shareBean.setImg(feedBean.getMeta_data().get(0).getPics().getL());
        shareBean.setIssharePic(getMediaType(feedBean.getMeta_data().get(0).getType()) == 0);
        if(!TextUtils.isEmpty(feedBean.getDescription())) {
            shareBean.setTitle(feedBean.getDescription());
        } else {
            shareBean.setTitle("让快乐赶走寂寞");
        }
        shareBean.setDesc(ConnectionUtils.getAppName(BaseApp.getAppContext()));
        shareBean.setLink_url(ShareLinks.getLink(feedBean.getSmid()));
    }
    /**
     * Tracking way 1; width and height are the video size worked out in onClick.
     */
    public void shareToWeixin(POShare shareBean,int width,int height) {
        createShareBean(1);
        showNetworkErrorIfOffline();
        ShareUtils.newInstance(shareBean)
                .sendWX(getContext(),width,height);
    }
    /**
     * Tracking way 2, with the same size handling as shareToWeixin.
     */
    public void shareToWeixinFriends(POShare shareBean,int width,int height) {
        createShareBean(2);
        showNetworkErrorIfOffline();

        ShareUtils.newInstance(shareBean)
                .sendWXFriends(getContext(),width,height);
    }
    /**
     * Tracking way 3.
     */
    public void shareToQQ(POShare shareBean) {
        createShareBean(3);
        showNetworkErrorIfOffline();

        ShareUtils.newInstance(shareBean)
                .sendQQ(getContext());
    }
    /**
     * Tracking way 4; here the offline check runs before the tracking bean is filled.
     */
    public void shareToQQZone(POShare shareBean) {
        showNetworkErrorIfOffline();
        createShareBean(4);
        ShareUtils.newInstance(shareBean)
                .sendQQZone(getContext());
    }

    /**
     * Only warns; callers go on sharing whether or not a network is available.
     */
    private void showNetworkErrorIfOffline() {
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            ToastUtils.showLongToast(getContext(), R.string.no_net_message);
        }
    }

    /**
     * Fills the bean returned by UpMediaShareBean.getInstance() with source 0, module 1, the
     * feed's smid and impression id, and the given way. mtype is 1 when the item type is 1, and 2
     * for any other type.
     */
    private UpMediaShareBean createShareBean(int shareType) {
        UpMediaShareBean shareSourceTrackBean = UpMediaShareBean.getInstance();
        shareSourceTrackBean.source = 0;
        shareSourceTrackBean.module = 1;
        shareSourceTrackBean.smid = feedBean.getSmid();
        shareSourceTrackBean.mtype = feedBean.getItemType() == 1 ? 1 : 2;
        shareSourceTrackBean.way = shareType;
        shareSourceTrackBean.impressionId = feedBean.getImpression_id();
        return shareSourceTrackBean;
    }
}
