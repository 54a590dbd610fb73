/*
 * Runs the feed detail screen: a header bar, a share and comment bar, a comment input row, a
 * combined media and comment list, and a sliding reply panel for child comments. When the view is
 * created it finds the views, wires their callbacks, and builds a DetailPresenter from the
 * fragment arguments. The presenter is handed this fragment and moves it through showLoading,
 * showError, resetLoading and onDetailLoaded. Once data loads, the first media item sets
 * detailType. That value, together with the headerWhite and commentWhite flags, decides how the
 * header and input bar are styled as the list scrolls. An EventBus subscription keeps the collect
 * icon in step, and back presses first leave full screen or collapse the reply panel.
 */
package com.yixia.miaopai.detailv2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedChildComment;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.miaopai.detailv2.comp.CommentManager;
import com.yixia.miaopai.detailv2.comp.DetailCommentView;
import com.yixia.miaopai.detailv2.comp.DetailPresenter;
import com.yixia.miaopai.detailv2.comp.FeedDetailAndCommentViewV2;
import com.yixia.miaopai.detailv2.comp.ViewPositionUtil;
import com.yixia.miaopai.detailv2.view.DetailHeaderViewV2;
import com.yixia.miaopai.detailv2.view.DetailShareViewV2;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.mpfeed.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.comment.feed.load.FeedCommentManager;
import com.yixia.videoeditor.comment.reply.FeedReplyCommentViewGroup;
import com.yixia.videoeditor.player.utils.FullScreenSwitchUtils;
import com.yixia.widget.load.LoadStateView;
import com.yixia.widget.load.LoadingController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailFragment extends BaseFragment {
    private ViewGroup rootView;
    private DetailHeaderViewV2 headerView;
    private DetailShareViewV2 shareView;
    private TextView commentInput;
    private DetailPresenter presenter;
    private LoadingController loadingHelper;

    private FeedDetailAndCommentViewV2 commentView;
    private int bottomBarHeight;
    /**
     * Set to 50dp in pixels in initPresenter. For narrow videos, setSpacing turns the comment bar
     * white once the list's current offset passes it.
     */
    private int scrollThreshold;
    /**
     * Holds the last style passed to setHeaderWhite, so scroll callbacks only restyle the header
     * when the state actually changes.
     */
    private boolean headerWhite = false;
    private boolean commentWhite = false;
    /**
     * Becomes true in onDetailLoaded. After that, showLoading does nothing and collect events are
     * applied.
     */
    private boolean dataLoaded = false;

    // 0: video wider than 9:14, 1: narrower video, 2: any other media
    private int detailType = 2;
    /**
     * Row holding the comment input. It is hidden while the reply panel is expanded or when the
     * list calls hideReply.
     */
    private View inputLayout;
    private FeedReplyCommentViewGroup childCommentGroup;

    /**
     * Back button shown with every error state in showError. It is hidden again on retry or on a
     * successful load.
     */
    private View errorBackView;
    // Rebuilds the parent comment's child list from the reply manager when the reply panel closes
    private FeedReplyCommentViewGroup.PopGroupListener popListener = new FeedReplyCommentViewGroup.PopGroupListener() {

        @Override
        public void onExpanded() {
            // INVISIBLE rather than GONE, so the row keeps its space while the panel is open.
            inputLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onCollapsed() {
            inputLayout.setVisibility(View.VISIBLE);
            String parentId = FeedCommentManager.getInstance().getParentScmtId();

            // A hot comment is loaded twice; every copy gets the rebuilt replies.
            for (FeedComment parentComment : CommentManager.getInstance().findCommentsById(parentId)) {
                List<FeedChildComment> list = parentComment.getChild_list();
                // Cleared first so the rebuilt list holds exactly the reply manager's current
                // comments, not a mix of old and new entries.
                list.clear();
                List<FeedComment> localComments = FeedCommentManager.getInstance().getComments();
                for (FeedComment c : localComments) {
                    // Only comments whose send status is 0 are copied into the parent's child
                    // list. Others held by the manager are left out.
                    if (c.getSendStatus() == 0) {
                        FeedChildComment child = new FeedChildComment();
                        CommentUser toUser = c.getTo_user();
                        CommentUser fromUser = c.getFrom_user();
                        if (toUser != null) {
                            // The reply id is the target user's suid. With no target user, both
                            // reply_id and to_user stay unset.
                            child.setReply_id(toUser.getSuid());
                            child.setTo_user(toUser);
                        }

                        if (fromUser != null) {
                            child.setFrom_user(fromUser);
                        }

                        child.setParent_id(parentId);
                        child.setLiked(c.getLiked());
                        child.setContent(c.getContent());
                        child.setScmt_id(c.getScmt_id());
                        child.setCreated_at(c.getCreated_at());
                        list.add(child);
                    }
                }
                // Runs once per matching parent copy, so a comment that appears twice triggers two
                // refreshes.
                commentView.refreshUi();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.feedv2_detial_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = (ViewGroup) view;
        // Views and loadingHelper are set up first, so they exist before the presenter, which
        // receives this fragment, is created and initialised.
        initViews();
        initPresenter();

        // The isRegistered check avoids EventBus throwing when the same subscriber registers
        // twice, for example if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        headerView = (DetailHeaderViewV2) findView(rootView, R.id.feed_detail_header);
        shareView = (DetailShareViewV2) findView(rootView, R.id.feed_detail_header_share);
        inputLayout = findView(rootView, R.id.feed_detail_input_layout);
        commentInput = (TextView) findView(rootView, R.id.feed_detail_comment_input);
        commentView = (FeedDetailAndCommentViewV2) findView(rootView, R.id.feed_detail_comment_view);
        childCommentGroup = (FeedReplyCommentViewGroup) findView(rootView, R.id.feed_detail_comment_child_layout);
        // The reply panel starts collapsed. Its listener then keeps the input row and the parent's
        // child list in sync.
        childCommentGroup.collapsePanelIfExpanded();
        childCommentGroup.setPopGroupListener(popListener);

        // The list reports scroll progress through setSpacing and reaches the reply panel and
        // input row through this controller.
        commentView.setPanelController(new DetailCommentView() {
            @Override
            public FeedReplyCommentViewGroup getReplyGroup() {
                return childCommentGroup;
            }

            @Override
            public void showReply() {
                inputLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideReply() {
                inputLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void setReplyClickListener(final View.OnClickListener clickListener) {
                commentInput.setOnClickListener(clickListener);
            }

            @Override
            public void setSpacing(int current, int target) {
                // For either video layout, the header turns white once current reaches target and
                // returns when it falls below. For example, current 300 and target 300 give white,
                // and 299 reverts. The flag checks stop each scroll step from restyling again.
                if (detailType == 0 || detailType == 1) {
                    if (current >= target) {
                        if (!headerWhite) {
                            setHeaderWhite(true);
                        }
                    } else {
                        if (headerWhite) {
                            setHeaderWhite(false);
                        }
                    }
                }

                // Only narrow videos switch the comment bar. With a 50dp threshold at 3x density
                // (150px), current 150 keeps it dark and 151 makes it white.
                if (detailType == 1) {
                    if (current <= scrollThreshold) {
                        if (commentWhite) {
                            setCommentWhite(false);
                        }
                    } else {
                        if (!commentWhite) {
                            setCommentWhite(true);
                        }
                    }
                }
            }
        });

        headerView.setCallBack(new DetailHeaderViewV2.HeaderCallback() {
            @Override
            public void onFollowClick() {
                presenter.openRelationDialog();
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onMoreClick() {
                // The More button reuses whatever click handler the share bar's share icon has. If
                // that icon is null, nothing happens.
                if (shareView.getShareIv() != null) {
                    shareView.getShareIv().callOnClick();
                }
            }

            @Override
            public void onAvatarClick() {
                FragmentMypageRouter router = new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class);
                // The profile page opens only when the presenter, feed, user and a non-empty suid
                // are all present. Otherwise the tap is ignored.
                if (presenter != null && presenter.feed != null && presenter.feed.getUser() != null && !TextUtils.isEmpty(presenter.feed.getUser().getSuid())) {
                    router.startMyPageActiviy(presenter.feed.getUser().getSuid());
                }
            }

            @Override
            public void onCollectClick() {
                presenter.toggleCollect();
            }
        });

        commentView.setDetailCommentClick(new DetialMediaInfoView.CommentClickListener() {
            @Override
            public void onCommentClick() {
                if (commentView != null) {
                    commentView.refreshCommentList();
                }
            }
        });

        shareView.setDetailCommentClick(new DetialMediaInfoView.CommentClickListener() {
            @Override
            public void onCommentClick() {
                // Simulates a tap on the input field, so it runs the listener the list installed
                // through setReplyClickListener.
                commentInput.performClick();
            }
        });

        initErrorViews();
    }


    private void initErrorViews() {
        errorBackView = findView(rootView, R.id.feed_detail_header_errorback);
        errorBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        errorBackView.setVisibility(View.GONE);
        // The state overlay is built over rootView and hidden until showLoading or showError asks
        // for it.
        loadingHelper = new LoadingController(getActivity(), rootView);
        loadingHelper.hideLoading();

        LoadStateView emptyView = loadingHelper.getEmptyView();
        emptyView.setSubTitle("该帖已被删除");
        emptyView.setShowDesc(false);
        emptyView.setIcon(R.drawable.feed_detail_deleted);


        LoadStateView networkErrorView = loadingHelper.getNetworkErrorView();
        networkErrorView.setIcon(R.drawable.feed_detail_error_nonet);
        networkErrorView.setSubTitle("网络开小差了");
        networkErrorView.setDesc("点击重试");
        networkErrorView.setDescOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Retry clears the state container's margins, hides the error back button and
                    // asks the presenter to load again. The load-failure view below does the same.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingHelper.getContainer().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    errorBackView.setVisibility(View.GONE);
                    presenter.loadDetail();
                }
            }
        });

        LoadStateView loadFailView = loadingHelper.getLoadFailView();
        loadFailView.setSubTitle("数据加载失败");
        loadFailView.setDesc("点击重试");
        loadFailView.setIcon(R.drawable.feed_detail_error_nonet);
        loadFailView.setDescOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingHelper.getContainer().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    errorBackView.setVisibility(View.GONE);
                    presenter.loadDetail();
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new DetailPresenter(this);
        if (getArguments() != null) {
            // Arguments are read only when present. init runs either way.
            presenter.readArguments(getArguments());
        }
        presenter.init();
        // 50dp converted to pixels. bottomBarHeight takes the same value.
        scrollThreshold = ConvertToUtils.dp2Px(50);
        bottomBarHeight = scrollThreshold;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CollectionEventBean event) {
        try {
            // Events are handled on the main thread and ignored until the detail has loaded and
            // unless the smid matches. The header icon and the feed's collected flag (1 or 0) are
            // updated together. Any exception, such as from a null smid or feed, is caught and
            // dropped.
            if (dataLoaded && event.getSmid().equals(presenter.smid)) {
                setCollected(event.isB());
                presenter.feed.setCollected(event.isB() ? 1 : 0);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (commentView != null) {
            // Playback resumes each time the fragment becomes visible again. onDestroy pauses it.
            commentView.resumePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentView != null) {
            commentView.pausePlayer();
        }
        // Pairs with the registration in onViewCreated, so the destroyed fragment stops receiving
        // collect events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    public void showLoading() {
        // After the first successful load, later reloads show no loading overlay.
        if (!dataLoaded) {
            loadingHelper.showLoading();
        }
    }

    public void showError(int errorType) {
        errorBackView.setVisibility(View.VISIBLE);
        // errorType 0 shows the empty (deleted) view, 1 the network error, and 2 the load failure.
        // Any other value only shows the back button.
        if (errorType == 0) {
            loadingHelper.showEmpty();
        } else if (errorType == 1) {
            loadingHelper.showNetworkError();
        } else if (errorType == 2) {
            loadingHelper.showLoadFailed();
        }
    }

    public void resetLoading() {
        loadingHelper.hideLoading();
    }

    public void onDetailLoaded() {
        errorBackView.setVisibility(View.GONE);
        dataLoaded = true;
        // detailType keeps its previous value (initially 2) when there is no metadata or reading
        // it throws, for example on a null type or upload.
        if (presenter.feed != null && presenter.feed.getMeta_data() != null && presenter.feed.getMeta_data().size() > 0) {
            try {
                MetaDataBean meta = presenter.feed.getMeta_data().get(0);

                if (meta.getType().equals("video")) {
                    // Float division: 720x1280 gives 0.5625, below 9/14 (about 0.643), so type 1.
                    // 1080x1080 gives 1.0, so type 0. A zero height with non-zero width gives
                    // Infinity, so type 0. 0/0 gives NaN, which fails the comparison, so type 1.
                    float ratio = (1.0f * meta.getUpload().getWidth()) / meta.getUpload().getHeight();

                    if (ratio > (9 * 1.0f / 14)) {
                        detailType = 0;
                    } else {
                        detailType = 1;
                    }
                } else {
                    detailType = 2;
                }
            } catch (Exception e) {

            }
        }

        // Starting styles: the comment bar is white except for narrow videos, and the header is
        // white only for non-video media.
        setCommentWhite(detailType != 1);
        setHeaderWhite(detailType == 2);

        // Hands the presenter's loaded card, position and feed to the list, header and share bar,
        // using the detailType just chosen.
        commentView.setCartView(this.presenter.cardVideo);
        commentView.setDetailCallback(this.presenter);
        commentView.setBaseData(this, presenter.feed, detailType);
        commentView.setDetailData(presenter.position, presenter.card, presenter.cardVideo);
        headerView.bindFeed(presenter.feed);
        shareView.setBaseFragment(this);
        shareView.bind(presenter.feed, presenter.position, presenter.cardVideo);
    }


    private void setHeaderWhite(boolean isWhite) {
        // Only wide videos (type 0) show or hide the header's user info along with its white
        // state. Other types change colour only.
        if (detailType == 0) {
            if (isWhite) {
                headerView.setUserInfoVisiable(true);
            } else {
                headerView.setUserInfoVisiable(false);
            }
        }
        headerView.setIsWhite(isWhite);
        headerWhite = isWhite;
    }

    /**
     * The white and dark branches swap the input's background drawable, text colour and row
     * background. The share bar always follows the same state.
     */
    private void setCommentWhite(boolean isWhite) {
        if (isWhite) {
            commentInput.setBackgroundResource(R.drawable.comment_text_selector);
            commentInput.setTextColor(getResources().getColor(R.color.feed_detail_comment_white_color));
            inputLayout.setBackgroundColor(0xFFFFFFFF);
        } else {
            commentInput.setTextColor(getResources().getColor(R.color.feed_detail_comment_dark_color));
            commentInput.setBackgroundResource(R.drawable.comment_bg_dark);
            inputLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        shareView.setIsWhite(isWhite);
        commentWhite = isWhite;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Full screen is left first, and exitFullScreen's result decides whether the press is
        // consumed.
        if (isVisibleFragment && FullScreenSwitchUtils.getInstance().isFullScreen()) {
            return FullScreenSwitchUtils.getInstance().exitFullScreen();
        }

        // An expanded reply panel is collapsed and the press consumed. Otherwise false lets the
        // default back handling run.
        if (childCommentGroup != null && childCommentGroup.getPanelState() != null && childCommentGroup.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            childCommentGroup.collapsePanel();
            return true;
        } else {
            return false;
        }
    }

    public void setCollected(boolean isCollected) {
        headerView.setCollect(isCollected);
    }

    public void updateStats(int relation, String suid, int feedItemPosition) {
        // A relation change is forwarded both to the header and to the list.
        headerView.onRelationChanged(relation, suid, feedItemPosition);
        commentView.updatePlayPosition(relation, suid, feedItemPosition);
    }

    public DetailPresenter getPresenter() {
        return presenter;
    }


    public void scrollToChildComment(String scmtId, long parentId) {
        // The owner deleted the comment from its reply panel: the panel is collapsed and the comment
        // goes through the list's delete.
        childCommentGroup.collapsePanel();
        commentView.requestDeleteComment(scmtId, parentId);
    }

    public void reloadComments() {
        // This only scrolls the list to its comment section. No data is fetched here.
        commentView.scrollToComment();
    }

    public void setCommentCount(int count) {
        // Guarded because the presenter may report a count before initViews has set shareView.
        if (shareView != null) {
            shareView.setCommentCount(count);
        }
    }

    public void checkHeaderVisibility(View v) {
        if (v != null) {
            // Compares the header's bottom with the bottom of the given view's bounds. It only
            // turns the header back from white; it never makes it white.
            int commentListTopBarBottom = ViewPositionUtil.getViewBounds(v).bottom;
            int headerBottom = headerView.getBottom();
            if (headerBottom <= commentListTopBarBottom && headerWhite) {
                setHeaderWhite(false);
            }
        }
    }

}
