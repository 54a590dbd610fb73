/*
 * Drives the detail screen for one feed: readArguments pulls values from a Bundle, then init
 * creates the FeedApi service and either finishes the activity, starts a network load, or binds
 * the passed feed at once. A bound feed gets fresh DeliverEvent and CardViewVideo objects, and the
 * host is told through onDetailLoaded. Collect and uncollect flip the feed's collected flag on
 * success and announce the result on the default EventBus. loadDetail and toggleCollect need init
 * to have run first, because feedService is created there.
 */
package com.yixia.miaopai.detailv2.comp;

import android.os.Bundle;

import com.yixia.base.net.exception.ApiException;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.miaopai.detailv2.DetailFragment;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DetailPresenter {
    public boolean isPush;
    public boolean isCommentTop;
    public boolean isReward;
    public String smid;
    public int position;
    public FeedBean feed;

    public FeedApi feedService;
    /**
     * Kept so a repeated loadDetail can cancel the request still in flight.
     */
    public Call<FeedBean> feedRequest;

    /**
     * Collect and uncollect each keep their own pending call, so a new call cancels only one of
     * the same kind.
     */
    private Call<MediaLikeBean> collectRequest;
    private Call<MediaLikeBean> uncollectRequest;

    DetailFragment host;
    public DeliverEvent card;
    public CardViewVideo cardVideo;

    public DetailPresenter(DetailFragment host) {
        this.host = host;
    }

    /**
     * Missing keys give false for the booleans, 0 for position and null for smid and feedBean.
     */
    public void readArguments(Bundle arguments) {
        isPush = arguments.getBoolean("ispush");
        isCommentTop = arguments.getBoolean("isCommentTop");
        isReward = arguments.getBoolean("reward", false);
        smid = arguments.getString("smid");
        position = arguments.getInt("position");
        feed = (FeedBean) arguments.getSerializable("feedBean");
    }

    public void init() {
        feedService = NetServiceFactory.getInstance().create(FeedApi.class);
        // With neither an id nor a feed there is nothing to show, so the activity is finished and
        // nothing else runs.
        if (StringUtils.isEmpty(smid) && feed == null) {
            if (host.getActivity() != null) {
                host.getActivity().finish();
            }
            return;
        }
        // A passed feed wins over a passed smid: smid is overwritten with the feed's own id.
        if (feed == null) {
            loadDetail();
        } else {
            smid = feed.getSmid();
        }
        // After loadDetail this runs only if feed was filled before reaching here; otherwise
        // binding happens later in the request callback.
        if (feed != null) {
            bindFeed(feed);
            host.onDetailLoaded();
        }
    }

    public void loadDetail() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        feedRequest = feedService.getMediaInfo(smid);
        // onStart shows loading; onComplete casts the result to FeedBean and hands it to
        // handleFeed.
        feedRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object t) throws Exception {
                handleFeed((FeedBean) t);
            }

            @Override
            public void onStart() {
                super.onStart();
                host.showLoading();
            }

            @Override
            public void onFailed(Throwable e) {
                // An ApiException with a non-empty message is toasted and reported as error 2; any
                // other failure, or an empty message, gives error 1. Exceptions thrown by the host
                // here are dropped.
                try {
                    if (e != null && e instanceof ApiException) {
                        if (StringUtils.isNotEmpty(((ApiException) e).getMsg())) {
                            ToastUtils.showToast(((ApiException) e).getMsg());
                            host.showError(2);
                        } else {
                            host.showError(1);
                        }
                    } else {
                        host.showError(1);
                    }
                } catch (Exception e1) {
                }
            }

            public void handleFeed(FeedBean feedBean) throws Exception {
                // A null body finishes the activity; otherwise the feed is stored, bound and
                // announced, and loading is reset, in that order.
                if (feedBean != null) {
                    feed = feedBean;
                    bindFeed(feed);
                    host.onDetailLoaded();
                    host.resetLoading();
                } else {
                    host.getActivity().finish();
                }
            }
        });
    }

    public void bindFeed(FeedBean feedBean) {
        // Both objects are rebuilt on each call, while a null feed leaves them as they were. The
        // meta data list needs at least one entry, since its first element supplies the views
        // count and svid.
        if (feedBean != null) {
            card = new DeliverEvent();
            card.setSmid(feedBean.getSmid());
            card.setSource(DeliverConstants.Code.CODE_F);
            card.setFlag(feedBean.getFlag());
            card.setMtype(DeliverConstants.Kind.KIND_ONE);
            card.setImpressionId(feedBean.getImpression_id());
            card.setCommentCount(feedBean.getComments_count());
            card.setPlayCount(feedBean.getMeta_data().get(0).getViews_count());
            card.setFavorCount(feedBean.getLikes_count());

            cardVideo = new CardViewVideo();
            cardVideo.setSource(DeliverConstants.Code.CODE_F);
            cardVideo.setImpressionId(feedBean.getImpression_id());
            cardVideo.setSmid(feedBean.getSmid());
            cardVideo.setSvid(feedBean.getMeta_data().get(0).getSvid());
            cardVideo.setPlayType(2);
        }
    }

    public void openRelationDialog() {
        // Acts only after the login check passes and the feed has a user; the result updates the
        // feed's user relation before the host refreshes its stats.
        if (host.mLoginService.checkLogin(host.getContext())) {
            if (feed != null && feed.getUser() != null) {
                UserBean user = feed.getUser();
                RelationHelper.performFollowActionWithListener(host.getContext(), position, new RelationHelper.RelationCallback() {
                    @Override
                    public void onRelationResult(int action, String relationText, int relation) {
                        feed.getUser().setRelation(relation);
                        host.updateStats(action, relationText, relation);
                    }
                }, null, user.getRelation(), user.getSuid(), user.getAvatar());
            }
        }
    }

    public void toggleCollect() {
        // Only a collected value of exactly 1 counts as collected; any other value triggers
        // collect. feed must be non-null here.
        if (feed.getCollected() == 1) {
            uncollect();
        } else {
            collect();
        }
    }

    private void collect() {
        if (host.mLoginService.checkLogin(host.getActivity())) {//收藏前先判断是否登录，未登录无法收藏
            // Success posts a collected event, toasts and sets collected to 1; failure shows any
            // API message, posts a not-collected event and toasts, leaving collected unchanged.
            if (collectRequest != null) {
                collectRequest.cancel();
            }
            collectRequest = feedService.collectMedia(feed.getSmid());
            collectRequest.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object t) throws Exception {
                    handleResult((MediaLikeBean) t);
                }

                public void handleResult(MediaLikeBean mediaLikeBean) throws Exception {
                    postCollectionEvent(true, feed.getSmid());
                    ToastUtils.showToast("收藏成功");
                    feed.setCollected(1);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    if (e instanceof ApiException) {
                        String msg = ((ApiException) e).getMsg();
                        if (StringUtils.isNotEmpty(msg)) {
                            ToastUtils.showMessage(host.getActivity(), msg);
                        }
                    }
                    if (feed.getItemType() == 1) {
                    }
                    postCollectionEvent(false, feed.getSmid());
                    ToastUtils.showToast("收藏失败");
                }
            });
        }
    }

    private void uncollect() {
        // Mirror of collect: success posts a not-collected event and sets collected to 0; failure
        // posts a collected event and leaves the flag alone.
        if (uncollectRequest != null) {
            uncollectRequest.cancel();
        }
        uncollectRequest = feedService.removeCollection(feed.getSmid());
        uncollectRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object t) throws Exception {
                handleResult((MediaLikeBean) t);
            }

            public void handleResult(MediaLikeBean mediaLikeBean) throws Exception {
                postCollectionEvent(false, feed.getSmid());
                ToastUtils.showToast("取消收藏成功");
                feed.setCollected(0);
            }

            @Override
            public void onFailed(Throwable e) {
                if (e instanceof ApiException) {
                    String msg = ((ApiException) e).getMsg();
                    if (StringUtils.isNotEmpty(msg)) {
                        ToastUtils.showMessage(host.getActivity(), msg);
                    }
                }
                postCollectionEvent(true, feed.getSmid());
                ToastUtils.showToast("取消收藏失败");
            }
        });
    }

    /**
     * Static, so it can be called without a presenter; subscribers to CollectionEventBean on the
     * default bus receive the flag and smid.
     */
    public static void postCollectionEvent(boolean isCollection, String smid) {
        CollectionEventBean collectionEventBean = new CollectionEventBean();
        collectionEventBean.setB(isCollection);// 是否收藏
        collectionEventBean.setSmid(smid);
        // 通过EventBus发布收藏事件
        EventBus.getDefault().post(collectionEventBean);
    }

    public DetailFragment getHost() {
        return host;
    }

    /**
     * Passes the reply id and count straight to the host's scrollToChildComment.
     */
    public void notifyHostCount(String replyId, long count) {
        host.scrollToChildComment(replyId, count);
    }

    public void notifyHostState(int state) {
        host.setCommentCount(state);
    }
}
