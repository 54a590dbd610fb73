/*
 * Shows a feed author's nickname and verified badge, and can swap them for a follow button
 * depending on the user's relation. bindFeed and bindFeedWithRelation store the feed, fill the
 * views, and call refreshActions. refreshActions hands the user's ids and the objects from
 * setParams to the two click listeners, so setParams must come before binding for the listeners to
 * receive them. A Handler on the creating thread's looper runs delayed work: showRelationDelayed
 * fires the ShowRelationCallback after three seconds, and message 0 performs the
 * name-to-follow-button swap for the bound feed.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.mpfeed.R;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.videoeditor.home.feedaction.ShareClickListener;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;

public class MPUserNameLayout extends RelativeLayout {

    protected UserPageClickListener nameClickListener;
    protected ShareClickListener followClickListener;

    private BaseFragment baseCallback;
    private IntEventListener bridgeParams;
    private ImageView vipIcon;
    private TextView nameView;
    private ImageView followButton;
    private Context context;
    private com.yixia.videoeditor.home.view.MPUserNameLayout.ShowRelationCallback relationCall;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:

                    // Reads the bound feed, so a bind must have run first. The swap happens only
                    // when RelationHelper.isFollowState accepts the user's relation.
                    if (RelationHelper.isFollowState(feed.getUser().getRelation())) {
                        nameView.setVisibility(GONE);
                        vipIcon.setVisibility(GONE);
                        followButton.setVisibility(VISIBLE);
                    }

                    break;
                case 1:

                    // The callback is optional; with none set, the message has no effect.
                    if (relationCall != null) {
                        relationCall.onRelationShown(true);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    private FeedBean feed;

    public MPUserNameLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MPUserNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MPUserNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates into this layout and wires the two listeners once; later binds only reconfigure
     * them through setup.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.uilibs_mp_user_name_layout, this);
        nameView = (TextView) view.findViewById(R.id.feed_item_user_name_tv);
        followButton = (ImageView) view.findViewById(R.id.feed_item_add_follow_tv);
        vipIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
        followClickListener = new ShareClickListener();
        nameClickListener = new UserPageClickListener();
        followButton.setOnClickListener(followClickListener);
        nameView.setOnClickListener(nameClickListener);
    }

    public com.yixia.videoeditor.home.view.MPUserNameLayout.ShowRelationCallback getShowRelationCall() {
        return relationCall;
    }

    public void setShowRelationCall(
            com.yixia.videoeditor.home.view.MPUserNameLayout.ShowRelationCallback relationCall) {
        this.relationCall = relationCall;
    }

    public void setParams(BaseFragment baseCallback, IntEventListener bridgeParams) {
        this.baseCallback = baseCallback;
        this.bridgeParams = bridgeParams;
    }

    public void showRelationDelayed() {
        // Each call queues another message and nothing here removes earlier ones, so two calls
        // give two callbacks three seconds after each.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public void bindFeed(FeedBean feed) {
        this.feed = feed;
        UserBean user = feed.getUser();
        String nick = user.getNick();
        int v = user.getV();
        nameView.setText(nick);

        VerifiedIconUtils.setVerifiedIcon(vipIcon, v);
        // Always returns to the name state, with the follow button hidden.
        nameView.setVisibility(VISIBLE);
        followButton.setVisibility(GONE);
        refreshActions();

    }

    public void bindFeedWithRelation(FeedBean feed, boolean isDelay) {
        this.feed = feed;
        UserBean user = feed.getUser();
        String nick = user.getNick();
        int v = user.getV();
        nameView.setText(nick);
        VerifiedIconUtils.setVerifiedIcon(vipIcon, v);

        // With isDelay set and a follow-state relation, the follow button replaces the name and
        // badge at once; any other case shows the name.
        if (isDelay && RelationHelper.isFollowState(this.feed.getUser().getRelation())) {
            nameView.setVisibility(GONE);
            vipIcon.setVisibility(GONE);
            followButton.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(VISIBLE);
            followButton.setVisibility(GONE);
        }

        refreshActions();
    }

    private void refreshActions() {
        // Both setups read the current feed, plus whatever baseCallback and bridgeParams hold at
        // this moment.
        followClickListener.setup(getContext(), followButton, nameView, feed.getUser().getSuid(), feed.getUser()
                        .getRelation(), feed.getUser().getAvatar(), baseCallback, bridgeParams
        );

        // The last argument is an empty string only when the feed is not a recommended topic and
        // carries no recommend topic; otherwise it is that topic's stid.
        nameClickListener.setup(getContext(), baseCallback, feed.getUser().getSuid(), bridgeParams,
                feed.isRecommendTopic(),
                (!feed.isRecommendTopic() && feed.getRecommend_topic() == null) ? "" : feed.getRecommend_topic()
                        .getStid()
        );

    }

    public interface ShowRelationCallback {
        public abstract void onRelationShown(boolean isShow);
    }

}
