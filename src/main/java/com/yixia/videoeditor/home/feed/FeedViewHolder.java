/*
 * Binds one feed entry to the views held in FeedItemViews: the author, the description, up to two
 * friend comments, and the liked, comment and share counts. It also wires the user page, like,
 * comment, share, detail, self-delete and not-like actions. initView builds the views and creates
 * one set of listener objects per holder. setup supplies the host fragment, the API, the mode and
 * the extra listeners, and these are read when binding and when clicks arrive. Each bind reruns
 * four steps in order: user, description, good comments, then actions. The actions step repoints
 * the reusable listeners at the new bean. setLiked and updateCommentLiked change the bound bean in
 * place as well as the views. Deletion goes through a confirm dialog and a single cancellable
 * request, and its outcome is sent to every FeedDeleteManager listener.
 */
package com.yixia.videoeditor.home.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AHGoodCommentBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FriendsCommentBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.page.PageType;
import com.yixia.feedclick.listener.ShareClickListener;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.videoeditor.home.api.FeedApi;
import com.yixia.videoeditor.home.feedaction.DetailClickListener;
import com.yixia.videoeditor.home.feedaction.DetailCopyClickListener;
import com.yixia.videoeditor.home.feedaction.LikeToggleListener;
import com.yixia.videoeditor.home.feedaction.UserPageClickListener;
import com.yixia.videoeditor.home.ui.BaseFeedMainFragment;
import com.yixia.videoeditor.home.ui.MEditText;
import com.yixia.videoeditor.view.ah.NotLikePopupWindow;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedViewHolder<T extends FeedBean> extends ItemHolder {
    /**
     * Created in initView; every bind and update method reads the widgets through it.
     */
    protected FeedItemViews mViews;

    protected BaseFeedMainFragment mUiHoster;
    protected CardViewVideo mPlayer;

    protected UserPageClickListener mPageClickListener;
    protected ShareClickListener shareClickListener;
    protected LikeToggleListener mLikedClickListener;
    protected DetailClickListener mCommentClickListener;
    protected DetailCopyClickListener mOriginClickListener;

    /**
     * Compared with PageType.SELF_DELETABLE and PageType.DISLIKABLE to choose which delete button
     * appears, and also handed to the like listener.
     */
    public int mode;

    /**
     * Supplies the delete request and is passed to the like listener and the good comment views.
     * It stays null until setup is called.
     */
    private FeedApi dataSouce;

    public MEditText.DispatchTouchListener editListener;
    /**
     * Handed to each not-like popup together with the tapped feed's id.
     */
    private View.OnClickListener moreClickListener;


    /**
     * The super call casts itemView to ViewGroup, so any view that is not a ViewGroup throws
     * ClassCastException here.
     */
    public FeedViewHolder(View itemView,int layoutId) {
        super((ViewGroup) itemView, layoutId);

    }

    @Override
    public void bindData(Object data) {
        // The cast assumes every item given to this holder is a FeedBean; any other type throws
        // ClassCastException.
        bindFeed((FeedBean) data);
    }

    @Override
    protected void initView() {
        // FeedItemViews must exist before initClickListeners runs, because that method attaches
        // handlers to its fields.
        mViews = new FeedItemViews(itemView);
        initClickListeners();
    }


    /**
     * Nothing is rebound here. The stored values take effect at the next bindFeed and in later
     * click handlers, so call this before the first bind.
     */
    public void setup(BaseFeedMainFragment uiHoster, FeedApi api, int mode, MEditText.DispatchTouchListener editListener, View.OnClickListener moreClickListener) {
        this.mUiHoster = uiHoster;
        this.dataSouce = api;
        this.mode = mode;
        this.editListener = editListener;
        this.moreClickListener = moreClickListener;
    }

    /**
     * bind 数据
     *
     * @param bean
     */
    public void bindFeed(FeedBean bean) {
        // Each step sets text and visibility from the new bean, so values from a recycled row do
        // not linger. The one exception is the name and icon when the bean has no user.
        bindUser(bean);
        bindDescription(bean);
        bindGoodComments(bean);
        bindActions(bean);
    }

    private void initClickListeners() {
        // These listener objects are created once per holder and reconfigured by bindActions on
        // every bind. Their clicks therefore act on the most recently bound bean.
        mPageClickListener = new UserPageClickListener();
        shareClickListener = new ShareClickListener();
        mLikedClickListener = new LikeToggleListener();
        mCommentClickListener = new DetailClickListener();
        mOriginClickListener = new DetailCopyClickListener();


        mViews.userIcon.setOnClickListener(mPageClickListener);
        mViews.userName.setOnClickListener(mPageClickListener);
        mViews.selfDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feed id is read from the holder's current item at click time, not captured
                // when the handler was attached, so it follows rebinding.
                FeedBean feedItem = (FeedBean) getItemData();
                String feedId = feedItem.getSmid();
                showDeleteDialog(getContext(),feedId);
            }
        });
        mViews.userDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBean feedItem = (FeedBean) getItemData();
                String feedId = feedItem.getSmid();

                // A new popup is built on each tap. It is measured before being shown because its
                // measured size is needed for the offsets below.
                final NotLikePopupWindow popupWindow = new NotLikePopupWindow(getContext());
                popupWindow.setOnNotLikeClickListener(moreClickListener, feedId);
                popupWindow.getContentView()
                        .measure(NotLikePopupWindow.measureSpec(popupWindow.getWidth()),
                                NotLikePopupWindow.measureSpec(popupWindow.getHeight()));

                // A negative x offset equal to the popup's width places the popup to the left of
                // the button.
                int offsetX = -popupWindow.getContentView().getMeasuredWidth();
                // Shifting up by half of the popup height plus the button height lines up their
                // vertical centers. For example, a popup 100 high beside a 40-high button gives
                // -(140)/2 = -70. The drop-down would start at the button's bottom (40), so it
                // moves to -30 and spans -30..70, centred on 20 like the button.
                int offsetY = -(popupWindow.getContentView().getMeasuredHeight() + mViews.userDeleteButton.getHeight()) / 2;
                PopupWindowCompat.showAsDropDown(popupWindow, mViews.userDeleteButton, offsetX, offsetY, Gravity.START);
                // The button shows an alternate drawable while the popup is open, and the dismiss
                // listener below puts the normal one back.
                mViews.userDeleteButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ah_feed_item_user_delete_g));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mViews.userDeleteButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ah_feed_item_user_delete));
                    }
                });
            }
        });
        // The whole item opens the detail through mOriginClickListener. The comment count area and
        // both good comment views share mCommentClickListener.
        mViews.itemLayout.setOnClickListener(mOriginClickListener);
        mViews.likedLayout.setOnClickListener(mLikedClickListener);
        mViews.commentLayout.setOnClickListener(mCommentClickListener);
        mViews.shareLayout.setOnClickListener(shareClickListener);
        mViews.firstComment.setOnClickListener(mCommentClickListener);
        mViews.secondComment.setOnClickListener(mCommentClickListener);

    }


    /**
     * 设置 各操作点击事件监听者的相关bean数据
     *
     * @param bean
     */
    private void bindActions(FeedBean bean) {
        // An empty string stands in for the author id when the bean has no user.
        String suid = bean.getUser() != null ? bean.getUser().getSuid() : "";
        // The last argument is an empty string when the bean is neither a recommend topic nor has
        // a topic object. In every other case it is the topic's stid.
        mPageClickListener.setup(getContext(), mUiHoster, suid, mPlayer, bean.isRecommendTopic(), bean.isRecommendTopic() == false && bean.getRecommend_topic() == null ? "" : bean.getRecommend_topic().getStid());

        // Only the first meta data entry decides the type, so the list must be non-null and
        // non-empty. The share listener is rebound only for "image"; for other types it keeps
        // whatever bean it held before.
        List<MetaDataBean> datas = (List<MetaDataBean>) bean.getMeta_data();
        String type = datas.get(0).getType();
        if ("image".equals(type)) {
            shareClickListener.bindWithFlag(getContext(), bean, mUiHoster, mUiHoster, false, this, mPlayer);
        }

        mCommentClickListener.setup(getContext(), bean, mUiHoster, mPlayer);

        mOriginClickListener.setup(getContext(), bean, mUiHoster, mPlayer, false, getAdapterPosition());

        // The like listener receives the icon and count views themselves so it can update them
        // directly.
        mLikedClickListener.setup(getContext(), bean, mViews.likedIcon, mViews.likedNum, dataSouce, mUiHoster, mPlayer, mode);

    }

    /**
     * bind 用户数据
     *
     * @param bean
     */
    private void bindUser(FeedBean bean) {
        // Without a user, the name and icon are not rewritten; the liked state and the counts
        // always are.
        if (null != bean.getUser()) {
            UserBean userBean = bean.getUser();
            String icon = userBean.getAvatar();
            String name = userBean.getNick();
            String location = bean.getLocation();
            int relation = userBean.getRelation();
            int v = userBean.getV();

            mViews.userName.setText(name);
            PhotoUtils.setImage(mViews.userIcon, icon, 2);
        }


            // Only a stored value of 1 counts as liked; 0 or any other value shows the unliked
            // style.
            int isliked = bean.getLiked();
            setLikedView(isliked == 1 ? true : false);
            long commentCount = bean.getComments_count();
            long likeCount = bean.getLikes_count();
            setCounts(commentCount, likeCount);

            // setShareText shows a fixed label whatever count is passed, so this value does not
            // reach the screen.
            long shareCount = bean.getLikes_count();
            setShareText(shareCount);
    }

    /**
     * bind 视频 描述 数据
     *
     * @param bean
     */
    private void bindDescription(FeedBean bean) {
        // An empty description hides the title entirely instead of showing an empty line.
        if (StringUtils.isNotEmpty(bean.getDescription())) {
            mViews.title.setContent(bean.getDescription());
            mViews.title.setVisibility(View.VISIBLE);
        } else {
            mViews.title.setVisibility(View.GONE);
        }

        // Each of the three branches sets both delete buttons, so a recycled row never keeps a
        // button from its previous item. The self-delete button appears only for the logged-in
        // author in SELF_DELETABLE mode. The not-like button appears for every item in DISLIKABLE
        // mode.
        if (mode == PageType.SELF_DELETABLE) {
            if (AccountManager.getInstance().isLogin() && bean.getUser() != null && bean.getUser().getSuid().equals(AccountManager.getInstance().getSuid())) {
                mViews.userDeleteButton.setVisibility(View.GONE);
                mViews.selfDeleteButton.setVisibility(View.VISIBLE);
            } else {
                mViews.userDeleteButton.setVisibility(View.GONE);
                mViews.selfDeleteButton.setVisibility(View.GONE);
            }
        } else if (mode == PageType.DISLIKABLE) {
            mViews.userDeleteButton.setVisibility(View.VISIBLE);
            mViews.selfDeleteButton.setVisibility(View.GONE);
        } else {
            mViews.userDeleteButton.setVisibility(View.GONE);
            mViews.selfDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * bind 好评论数据
     *
     * @param bean
     */
    private void bindGoodComments(FeedBean bean) {
        // A missing bean, missing annotations or missing comment list hides the whole good comment
        // block.
        if (bean == null || bean.getAnnotations() == null || bean.getAnnotations().getFriends_comment() == null) {
            mViews.goodCommentLayout.setVisibility(View.GONE);
        } else {
            List<FriendsCommentBean> friendsComment = bean.getAnnotations().getFriends_comment();
            // An empty list hides the block and both comment views.
            if (friendsComment == null || (friendsComment != null && friendsComment.size() == 0)) {
                mViews.goodCommentLayout.setVisibility(View.GONE);
                mViews.firstComment.setVisibility(View.GONE);
                mViews.secondComment.setVisibility(View.GONE);
            } else {
                int commentsLength = friendsComment.size();
                // At most the first two comments are shown; with five comments, only indexes 0 and
                // 1 are copied.
                if (commentsLength > 2) {
                    commentsLength = 2;
                } else if (commentsLength <= 0) {
                    mViews.goodCommentLayout.setVisibility(View.GONE);
                    return;
                }
                mViews.goodCommentLayout.setVisibility(View.VISIBLE);
                List<AHGoodCommentBean> comments = new ArrayList<AHGoodCommentBean>();
                for (int i = 0; i < commentsLength; i++) {
                    AHGoodCommentBean commentBean = new AHGoodCommentBean();
                    FriendsCommentBean fComment = friendsComment.get(i);
                    // Each listed comment must carry a from_user, since its avatar, nick and suid
                    // are read without a null check.
                    String icon = fComment.getFrom_user().getAvatar();
                    String userName = fComment.getFrom_user().getNick();
                    String suid = fComment.getFrom_user().getSuid();
                    String smid = fComment.getSmid();
                    int hasLiked = fComment.getLiked();
                    long likeCount = fComment.getLiked_count();
                    String goodComment = fComment.getContent();
                    commentBean.setGoodCommentIcon(icon);
                    commentBean.setGoodCommentName(userName);
                    commentBean.setGoodCommentSuid(suid);
                    commentBean.setGoodCommentSmid(smid);
                    commentBean.setGoodCommentScmtId(fComment.getScmt_id());
                    commentBean.setGoodCommentLikedStatus(hasLiked);
                    commentBean.setGoodCommentLikedCount(likeCount);
                    commentBean.setGoodCommentDesc(goodComment);
                    comments.add(commentBean);
                }

                if (null != comments) {
                    // The list holds one or two entries here. Only the first view shows the
                    // comment image, and with a single comment the second view is hidden.
                    if (comments.size() == 1) {
                        mViews.firstComment.setVisibility(View.VISIBLE);
                        mViews.firstComment.setCommentImageVisible(true);
                        mViews.firstComment.bindComment(comments.get(0), mUiHoster, dataSouce);
                        mViews.secondComment.setVisibility(View.GONE);
                    } else if (comments.size() == 2) {
                        mViews.firstComment.setVisibility(View.VISIBLE);
                        mViews.secondComment.setVisibility(View.VISIBLE);
                        mViews.firstComment.setCommentImageVisible(true);
                        mViews.firstComment.bindComment(comments.get(0), mUiHoster, dataSouce);
                        mViews.secondComment.setCommentImageVisible(false);
                        mViews.secondComment.bindComment(comments.get(1), mUiHoster, dataSouce);
                    }
                }
            }
        }
    }

    private void setLikedView(boolean hasLike) {
        if (hasLike) {
            mViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_p);
            mViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_fc5a7d));
        } else {
            mViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_n);
            mViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_23232b));
        }
    }

    private void setShareText(long shareCount) {
        mViews.shareNum.setText("分享");
    }

    /***
     * 设置喜欢效果
     *
     * @param hasLiked
     */
    public void setLiked(boolean hasLiked) {
        // The count changes only when the requested state differs from the bean's stored state, so
        // repeated calls do not count twice. For example, liked 0 with count 10 and setLiked(true)
        // gives 11 and liked 1. A second setLiked(true) leaves 11.
        FeedBean item = (FeedBean) getItemData();
        long likeCount = item.getLikes_count();
        if (hasLiked) {
            if (item.getLiked() != (hasLiked ? 1 : 0)) {
                likeCount++;
                item.setLikes_count(likeCount);
            }
            mViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_p);
            mViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
        } else {
            if (item.getLiked() != (hasLiked ? 1 : 0)) {
                likeCount--;
                item.setLikes_count(likeCount);
            }
            mViews.likedIcon.setImageResource(R.drawable.ah_feed_liked_n);
            mViews.likedNum.setTextColor(getContext().getResources().getColor(R.color.color_23232b));
        }

        // The new state is stored only after the comparisons above have read the old one.
        item.setLiked(hasLiked ? 1 : 0);

        // A count of zero or less shows the fixed text label instead of a number.
        if (likeCount <= 0) {
            mViews.likedNum.setText("点赞");
        } else {
            mViews.likedNum.setText(DeviceUtils.formatNum(likeCount + ""));
        }
    }

    /**
     * 设置 评论数 和 一次点赞数
     *
     * @param commentCount
     * @param likeCount
     */
    private void setCounts(long commentCount, long likeCount) {
        // Zero or negative counts show a fixed text label. Positive counts are turned into a
        // decimal string and passed through DeviceUtils.formatNum.
        if (commentCount <= 0) {
            mViews.commentNum.setText("评论");
        } else {
            mViews.commentNum.setText(DeviceUtils.formatNum(commentCount + ""));
        }
        if (likeCount <= 0) {
            mViews.likedNum.setText("点赞");
        } else {
            mViews.likedNum.setText(DeviceUtils.formatNum(likeCount + ""));
        }
    }

    /**
     * 按评论 id 更新好评论的点赞状态和点赞数
     *
     * @param suid
     * @param hasLike
     */
    public void updateCommentLiked(String suid, boolean hasLike) {
        // The suid parameter is compared with each comment's scmt_id and with the String tags of
        // the two comment views. Only a comment whose id also equals one view's tag is updated, in
        // both the bean and that view. The bean must have annotations with a comment list.
        FeedBean bean = (FeedBean) getItemData();
        List<FriendsCommentBean> comments = bean.getAnnotations().getFriends_comment();
        String firstSuid = (String) mViews.firstComment.getTag();
        String secondSuid = (String) mViews.secondComment.getTag();
        for (int i = 0; i < comments.size(); i++) {
            FriendsCommentBean fComment = comments.get(i);
            String findSuid = fComment.getScmt_id();
            if (suid.equals(findSuid)) {
                if (suid.equals(firstSuid)) {
                    setCommentLikedState(fComment, hasLike);
                    mViews.firstComment.setLikedStatusAndNum(hasLike, fComment.getLiked_count());
                } else if (suid.equals(secondSuid)) {
                    setCommentLikedState(fComment, hasLike);
                    mViews.secondComment.setLikedStatusAndNum(hasLike, fComment.getLiked_count());
                }
            }
        }
    }

    /**
     * 设置 喜欢评论数，和  局部设置
     *
     * @param bean
     * @param hasLike
     */
    private void setCommentLikedState(FriendsCommentBean bean, boolean hasLike) {
        // Uses the same rule as setLiked: the count moves by one only on a real state change. For
        // example, liked 1 with count 5 and hasLike false gives 4; repeating the call keeps 4.
        long likeCount = bean.getLiked_count();
        if (hasLike) {
            if (bean.getLiked() != (hasLike ? 1 : 0)) {
                bean.setLiked_count(bean.getLiked_count() + 1);
            }
        } else {
            if (bean.getLiked() != (hasLike ? 1 : 0)) {
                bean.setLiked_count(likeCount - 1);
            }
        }
        bean.setLiked(hasLike ? 1 : 0);
    }

    /**
     * Both branches force the count view visible before setting the number or the fixed label.
     */
    public void setCommentCount(long commentCount) {
        if (commentCount <= 0) {
            mViews.commentNum.setVisibility(View.VISIBLE);
            mViews.commentNum.setText("评论");
        } else {
            mViews.commentNum.setVisibility(View.VISIBLE);
            mViews.commentNum.setText(DeviceUtils.formatNum(commentCount + ""));
        }
    }


    /**
     * At most one delete request is tracked per holder, and starting another cancels the earlier
     * one.
     */
    private Call<String> deleteRequest;

    /**
     * Confirming runs deleteFeed and then dismisses the dialog. Touches outside the dialog do not
     * close it. The texts come from the mpfeedclick module's resources.
     */
    public void showDeleteDialog(Context context, final String feedId) {
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFeed(feedId);
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
        ConfirmDialog dialog = builder.setMessage(context.getString(com.yixia.mpfeedclick.R.string.video_delete)).setNegativeButton(context.getString(com.yixia.mpfeedclick.R.string.dialog_cancel), cancelListener).setPositiveButton(context.getString(com.yixia.mpfeedclick.R.string.dialog_confirm), deleteListener).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void deleteFeed(final String feedId) {
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
        deleteRequest = dataSouce.removeMedia(feedId);

        deleteRequest.enqueue(new ResultCallback<String>() {
            @Override
            public void onComplete(String obj) throws Exception {
                // The returned string is passed on but not used. The toast and the listeners work
                // from the requested feedId.
                handleDeleted(obj);
            }

            public void handleDeleted(String deleteId) throws Exception {
                ToastUtils.showToast("删除成功");
                if (FeedDeleteManager.getInstance().listeners.size() > 0) {
                    for (FeedDeleteManager.DeleteCallbackListener listener : FeedDeleteManager.getInstance().listeners) {
                        // The adapter position is read when the result arrives, not when the
                        // delete was requested.
                        Logger.e("feedlog", "---------删除位置回调 == " + getAdapterPosition());
                        listener.onDeleteResult(getAdapterPosition(), feedId, true);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                // A toast appears only for an ApiException with a non-empty message, but the
                // listeners are told of the failure for every error.
                if (t instanceof ApiException) {
                    if (t != null && StringUtils.isNotEmpty(((ApiException) t).getMsg())) {
                        ToastUtils.showToast(((ApiException) t).getMsg());
                    }
                }
                if (FeedDeleteManager.getInstance().listeners.size() > 0) {
                    for (FeedDeleteManager.DeleteCallbackListener listener : FeedDeleteManager.getInstance().listeners) {
                        listener.onDeleteResult(getAdapterPosition(), feedId, false);
                    }
                }
            }
        });
    }
}
