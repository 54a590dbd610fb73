/*
 * Handles clicks on a feed item's action menu by switching on the clicked view's id. For report,
 * not-like, delete, share-to-friend, collect, cancel-collect and unfollow it either opens a dialog
 * or sends a request through FeedActionApi or RelationApi. initialize must run before onClick,
 * because the handlers read the context, feed, position, page and service stored there. Delete
 * results go to the FeedDeleteManager listeners, and collect and follow changes are posted on the
 * default EventBus. Collect results are also reported to DeliverStatistics. Sharing to friends
 * sends one RongIM card message per chosen conversation, then shows a short-lived tip popup over
 * the page.
 */
package com.yixia.feedclick.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.bean.feed.base.PicsBean;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bean.feed.home.MediaLikeBean;
import com.yixia.bridge.listener.IntEventListener;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.dialog.ListDialog;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.feedclick.listener.bean.ShareFeedData;
import com.yixia.feedclick.notlike.NotLikeDialog;
import com.yixia.feedclick.notlike.NotLikeDialog.OnNotLikeListener;
import com.yixia.mpfeedclick.R;
import com.yixia.router.ChatlRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.sharefriend.ShareFriendDialog;
import com.yixia.utils.FeedDeleteManager;
import com.yixia.utils.RelationApi;
import com.yixia.video.videoeditor.view.ReportDialog;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.popup.SharePopup;
import com.yixia.widget.toast.ToastUtils;

import io.rong.imkit.MpFeedCardMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 帖子点击监听器(当前指的监听举报、取消关注、分享)
 */
public class FeedActionListener implements View.OnClickListener {
	private Context context;
	private FeedBean feed;
	private OnNotLikeListener actionHandler;
	private BaseFragment page;
	/**
	 * Holds the latest collect or remove-collection call; collectFeed and cancelCollect both
	 * cancel whatever is held here before replacing it.
	 */
	private Call<MediaLikeBean> collectRequest;
	/**
	 * Holds the latest delete call, cancelled by deleteFeed before a new one is stored.
	 */
	private Call<String> deleteRequest;
	private FeedActionApi service;
	private IntEventListener trackingHelper;
	private ShareFriendDialog shareDialog;
	/**
	 * Source code passed to NotLikeDialog and to reportCollect; set by setSource and 0 until then.
	 */
	private int source;
	/**
	 * Index of the feed in its list, passed to NotLikeDialog and reported back to the delete
	 * listeners.
	 */
	private   int position;
		
	public void setSource(int source) {
		this.source = source;
	}
	
	/**
	 * Stores references only, so collectFeed and cancelCollect change the caller's FeedBean in
	 * place through setCollected.
	 */
	public void initialize(Context context, FeedBean feed,int position,
			OnNotLikeListener actionHandler, FeedActionApi service,
			BaseFragment page, IntEventListener trackingHelper) {
		this.context = context;
		this.position   = position;
		this.feed = feed;
		this.actionHandler = actionHandler;
		this.service = service;
		this.page = page;
		this.trackingHelper = trackingHelper;
	}

	@Override
	public void onClick(View view) {
		// Report, not-like and delete check connectivity first and, when offline, only show the
		// long no-network toast; share, collect, cancel-collect and unfollow go straight to their
		// handlers.
		int id = view.getId();
		if (id == R.id.report_video) {// 举报
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showLongToast(context, R.string.no_net_message);
			} else {
				showReportDialog(context, feed.getSmid());
			}
		} else if (id == R.id.not_like) {// 不喜欢
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showLongToast(context, R.string.no_net_message);
			} else {
				NotLikeDialog not = new NotLikeDialog(context);
				not.setData(feed, actionHandler, this.position, source);
				not.showAtGravity(Gravity.BOTTOM);
			}
		} else if (id == R.id.qrcode) {// 二维码

		} else if (id == R.id.video_delete) {// 删除
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showLongToast(context, R.string.no_net_message);
			} else {
				confirmDelete(context);
			}

		} else if (id == R.id.share_friend) {// 转发内容到朋友
			shareToFriend(context, page,feed);

		} else if (id == R.id.collection) {// 收藏
			collectFeed();
		} else if (id == R.id.canclecollection) {// 取消收藏
			cancelCollect();
		} else if (id == R.id.cancle_fllow) {// 取消关注
			showUnfollowDialog(context,feed);
		}
	}

	private void deleteFeed(String smid) {
		// Any earlier delete call still held is cancelled before the new one replaces it.
		if (this.deleteRequest != null) {
			deleteRequest.cancel();
		}
		deleteRequest = service.deleteMedia(smid);
		deleteRequest.enqueue(new ResultCallback<String>() {

			@Override
			public void onComplete(String t) throws Exception {
				onDeleteSuccess(t);
			}

			public void onDeleteSuccess(String t) throws Exception {
				ToastUtils.showToast("删除成功");
				// On success each registered delete listener receives this listener's position,
				// the feed's smid and true.
				if( FeedDeleteManager.getInstance().listeners.size()>0){
				for (FeedDeleteManager.DeleteCallbackListener callbackListener : FeedDeleteManager.getInstance().listeners) {
					Logger.e("feedclick", "---------删除位置回调 == "+position);
					callbackListener.onDeleteResult(position, feed.getSmid(),true);
				}
				}
			}

			@Override
			public void onFailed(Throwable ex) {
				super.onFailed(ex);
				// Only an ApiException carries a server message, and it is toasted only when
				// non-empty; other failures show no toast here.
				if(ex instanceof ApiException){
					if(ex!=null){
						if(StringUtils.isNotEmpty(((ApiException) ex).getMsg())){
							ToastUtils.showToast(((ApiException) ex).getMsg());
						}
					}
				}
				// Listeners are given the same position and smid with false.
				if( FeedDeleteManager.getInstance().listeners.size()>0){
					for (FeedDeleteManager.DeleteCallbackListener callbackListener : FeedDeleteManager.getInstance().listeners) {
						callbackListener.onDeleteResult(position,feed.getSmid(),false);
					}
				}
			}
		});
	}

	/**
	 * Static, so it needs no initialized listener; the dialog is built with an empty third
	 * argument.
	 */
	public static void showReportDialog(Context context, String msmid) {
		ReportDialog report = new ReportDialog(context, msmid, "");
		report.show();
	}

	/**
	 * 确认删除dialog
	 */
	public void confirmDelete(Context context) {
		// The delete request is sent only from the confirm button; cancel just dismisses, and
		// touches outside the dialog don't close it.
		DialogInterface.OnClickListener selectListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				deleteFeed(feed.getSmid());
				dialogInterface.dismiss();
			}
		};

		ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
				.setMessage(context.getString(R.string.video_delete))
				.setNegativeButton(context.getString(R.string.dialog_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						})
				.setPositiveButton(context.getString(R.string.dialog_confirm), selectListener)
				.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 分享到朋友
	 */
	public void shareToFriend(Context context,BaseFragment page ,FeedBean feed) {
		// Sharing needs login; checkLogin is given the stored context, and the share dialog then
		// reads the stored feed.
		if (page.mLoginService.checkLogin(this.context)) {
			recordAction(8);
			showShareDialog();
		}
	}

	private void recordAction(int way) {
		UpMediaShareBean shareStatObj = UpMediaShareBean.getInstance();
		
	}

	/**
	 * 转发内容显示分享列表
	 */
	public void showShareDialog() {
		// The friend dialog opens only when online and when a feed has been set.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showLongToast("无网络连接，请稍后重试");
		} else {
			if (feed != null) {
				shareDialog = new ShareFriendDialog(context);
				shareDialog.setSelectListener(new ShareFriendDialog.OnSelectListener() {
					@Override
					public void onSelected(Map<String, String> selectFriends) {
						// Connectivity is checked again when the selection comes back, since the
						// dialog may stay open for a while.
						if (!NetworkUtils.isNetworkAvailable(context)) {
							ToastUtils.showLongToast("无网络连接，请稍后重试");
						} else {
							// A card is sent to every selected conversation before the tip is
							// built, so the messages go out even when the tip is skipped.
							for (String key : selectFriends.keySet()) {
								// key 是会话目标 id，value 是显示的名字
								sendToFriend(key);
							}
							// The tip is anchored to the page's root view; with no page, an empty
							// selection or no view, nothing more is shown.
							if (page == null || selectFriends.size() <= 0) {
								return;
							}
							View mViewContainer = page.getView();
							if (mViewContainer == null) {
								return;
							}
							StringBuffer mShareTo = new StringBuffer();
							
							mShareTo.append("已发送给");
							// With more than two recipients, up to two non-empty names are listed
							// and then the total, e.g. names A, B, C, D give 已发送给A、B等4人; empty
							// names are skipped and not counted toward the two.
							if (selectFriends.size() > 2) {
								int i = 0;
								for (String key: selectFriends.keySet()) {
									String v = selectFriends.get(key);
									if(!StringUtils.isNotEmpty(v)){
										continue;
									}
									i ++;
									mShareTo.append(v+"、");
									if( i >= 2){
										break;
									}
								}
								// Removes the separator the loop leaves at the end; it is deleted
								// only when it is the final character.
								int k  = mShareTo.lastIndexOf("、");
								if( k != -1 && k == mShareTo.length()-1){
									mShareTo.deleteCharAt(k);
								}
								mShareTo.append("等"+selectFriends.size()+"人");
							} else {
								// With two or fewer recipients, every non-empty name is joined,
								// e.g. A and B give 已发送给A、B.
								for (String key : selectFriends.keySet()) {
									String v = selectFriends.get(key);
									if(StringUtils.isNotEmpty(v)){
										mShareTo.append(v+"、");
									}
								}
								int k  = mShareTo.lastIndexOf("、");
								if( k != -1 && k == mShareTo.length()-1){
									mShareTo.deleteCharAt(k);
								}
							}
							String shareTipText = mShareTo.toString();
							// Full-width popup 44dp tall; tapping it releases all players and
							// opens the chat list through ChatlRouter from the page's activity.
							final SharePopup sharePopup = new SharePopup
									.SharePopupBuilder(context)
									.setLayout(R.layout.share_pop_window)
									.setSize(ViewGroup.LayoutParams.MATCH_PARENT,  ConvertToUtils.dipToPX(context, 44))
									.setAnimationStyle(R.style.pop_anim).setBackgroundAlpha(1f).setViewBinder(new SharePopup.PopupViewBinder() {

										@Override
										public void bindView(View view, int position) {
											view.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													PlayerManager.getInstance().releaseAll();
													YxRouter yuRouter = new YxRouter();
													ChatlRouter chatlRouter = yuRouter.createRouterService(page.getActivity(), ChatlRouter.class);
													chatlRouter.gotoChatListActivity();
												}
											});
											TextView shareTip = (TextView) view.findViewById(R.id.tv_share_feed_tips);
											shareTip.setText(shareTipText);
										}
									}).setOutsideTouchable(false).create();
							// A y offset of minus the anchor's height moves the popup from below
							// the page view up over its top edge.
							sharePopup.showAsDropDown(mViewContainer, 0, -mViewContainer.getHeight());
							// Dismisses the tip 2500 ms later, posted on the activity's decor
							// view.
							page.getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
								@Override
								public void run() {
									sharePopup.dismiss();
								}
							}, 2500);
						}
					}
				});
				shareDialog.show();
			}
		}
	}

	/**
	 * 对朋友发送融云消息
	 */
	private void sendToFriend(String targetId) {
		// The card carries the smid as id, size, image and type from the first meta_data entry,
		// the description as title, and the author's id, nick and avatar.
		MpFeedCardMessage mediaMessage = new MpFeedCardMessage();
		
		mediaMessage.setCardId(feed.getSmid());// 帖子ID
		List<MetaDataBean> meta_data = feed.getMeta_data();
		if (meta_data != null && meta_data.size() > 0) {
			MetaDataBean metaData = meta_data.get(0);

			// Width and height are packed as ShareFeedData JSON into the message extra.
			int width = metaData.getUpload().getWidth();//获取上传视频的像素宽度
			int height = metaData.getUpload().getHeight();//获取上传视频的像素高度
			Gson gson = new Gson();
			ShareFeedData shareFeedData = new ShareFeedData();
			shareFeedData.setFeedVideoH(height);
			shareFeedData.setFeedVideoW(width);
			mediaMessage.setExtra(gson.toJson(shareFeedData));//附带视频宽高
			
			//meta_data不为空，取metaData[0]的信息塞进消息
			if(metaData != null) {
				PicsBean pics = metaData.getPics();
				if (pics != null) {
					mediaMessage.setCardImage(pics.getPic());//设置卡片上显示的图片URL
				}
				// Type video gives videoCard and image gives imageCard; any other type leaves the
				// card type unset.
				if ("video".equals(metaData.getType())) {
					mediaMessage.setCardType("videoCard");//设置卡片类型  视频卡片和图片卡片
				} else if ("image".equals(metaData.getType())) {
					mediaMessage.setCardType("imageCard");//设置卡片类型  视频卡片和图片卡片
				}
			}
		}
		mediaMessage.setCardTitle(feed.getDescription());//设置卡片标题
		UserBean user = feed.getUser();
		if (user != null) {
			mediaMessage.setUserId(user.getSuid());//设置卡片用户ID
			mediaMessage.setUserName(user.getNick());
			mediaMessage.setUserPortrait(user.getAvatar());//设置卡片用户头像
		}

		//生成消息
		Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, mediaMessage);
		//发送消息
		RongIM.getInstance().sendMessage(message, "分享了一条帖子", "分享了一条帖子", new IRongCallback.ISendMediaMessageCallback() {
			@Override
			public void onProgress(Message message, int i) {
			}

			@Override
			public void onCanceled(Message message) {
			}

			@Override
			public void onAttached(Message message) {

			}

			@Override
			public void onSuccess(Message message) {

			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 取消关注
	 */
	private void showUnfollowDialog(Context context,final FeedBean feed) {
		 
		// The dialog shows the author's avatar; feed.getUser() must be non-null here and in the
		// click handler below.
		ListDialog mTipDialog = new ListDialog(context,com.example.mp_business.R.style.ListDialog,feed.getUser().getAvatar());
		mTipDialog.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id =  v.getId();
				// The unfollow call is built on every item click, but it is enqueued only for the
				// tv_unfollow item.
				final Call<String> unfollow = NetServiceFactory.getInstance()
						.create(RelationApi.class).unfollow(feed.getUser().getSuid());
				if(id ==  com.example.mp_business.R.id.tv_unfollow){
					if(unfollow != null){
						unfollow.enqueue(new ResultCallback<String>() {

							@Override
							public void onComplete(String t) throws Exception {
								onUnfollowSuccess(t);
							}

							public void onUnfollowSuccess(String t) throws Exception {
								// Posts a relation event with false and the author's suid on the
								// EventBus, then toasts.
								postRelationEvent(false, feed.getUser().getSuid());
								ToastUtils.showToast("取消关注");
							}
							@Override
							public void onFailed(Throwable ex) {
								super.onFailed(ex);
							}
						});
					}
				}

			}
		});

		if (mTipDialog != null) {
			mTipDialog.showAtGravity(Gravity.BOTTOM);
		}
	 
	}

	/**
	 * 收藏
	 */
	private void collectFeed() {
		// 收藏需要登录
		if (page.mLoginService.checkLogin(context)) {
			// Collect and cancel-collect share collectRequest, so starting either one cancels the
			// other's pending call.
			if (collectRequest != null) {
				collectRequest.cancel();
			}
			collectRequest = service.collectMedia(feed.getSmid());
			collectRequest.enqueue(new ResultCallback<MediaLikeBean>() {
				@Override
				public void onComplete(MediaLikeBean t) throws Exception {
					onCollectSuccess(t);
				}
				public void onCollectSuccess(MediaLikeBean t) throws Exception {
					// On success, posts true, marks the feed collected and reports action 1 with
					// result 0; type is 1 when itemType is 1, otherwise 2.
					postCollectEvent(true, feed.getSmid());
					feed.setCollected(1);
					int type = 2;
					if (feed.getItemType() == 1) {
						type = 1;
					}
					reportCollect(type, 1, 0);
					ToastUtils.showToast("收藏成功");
				}
				@Override
				public void onFailed(Throwable ex) {
					super.onFailed(ex);
					// An ApiException message is shown only when non-empty; the fixed failure
					// toast below is shown in every case.
					if(ex instanceof ApiException){
						String msg = ((ApiException) ex).getMsg();
						if(StringUtils.isNotEmpty(msg)){
							ToastUtils.showMessage(context, msg);
						}
					}
					
					int type = 2;
					if (feed.getItemType() == 1) {
						type = 1;
					}
					// Reports result 1, then posts false and sets collected to 0, so the feed and
					// its listeners show it as not collected.
					reportCollect(type, 1, 1);
					postCollectEvent(false, feed.getSmid());
					feed.setCollected(0);
					ToastUtils.showToast("收藏失败");
				}
			});
		}
	}

	private final int stateOn = 1;

	private final int stateOff = 2;

	/**
	 * 取消收藏
	 */
	private void cancelCollect() {
		if (collectRequest != null) {
			collectRequest.cancel();
		}
		// Reuses the shared collectRequest slot, so a pending collect call is cancelled first.
		collectRequest = service.removeCollection(feed.getSmid());
		collectRequest.enqueue(new ResultCallback<MediaLikeBean>() {
			 
			@Override
			public void onComplete(MediaLikeBean t) throws Exception {
				onCancelSuccess(t);
			}

			// On success, posts false, reports action 2 with result 0 and clears collected; the
			// type mapping is the same as in collectFeed.
			public void onCancelSuccess(MediaLikeBean t) throws Exception {
				postCollectEvent(false, feed.getSmid());
				int type = 1;
				if (feed.getItemType() != 1) {
					type = 2;
				}
				reportCollect(type, 2, 0);
				feed.setCollected(0);
				ToastUtils.showToast("取消成功");
			}
			@Override
			public void onFailed(Throwable ex) {
				if(ex instanceof ApiException){
					String msg = ((ApiException) ex).getMsg();
					if(StringUtils.isNotEmpty(msg)){
						ToastUtils.showMessage(context, msg);
					}
				}
				// On failure, reports action 2 with result 1, posts true and sets collected back
				// to 1.
				int type = 2;
				if (feed.getItemType() == 1) {
					type = 1;
				}
				reportCollect(type, 2, 1);
				postCollectEvent(true, feed.getSmid());
				feed.setCollected(1);
				ToastUtils.showToast("取消失败");
			}
		});
	}
	
	/**
	 * 发送收藏状态变化事件
	 */
	public static void postCollectEvent(boolean isCollection, String smid) {
		// Posts the new collect state and smid on the default EventBus; static, so it needs no
		// instance.
		CollectionEventBean event = new CollectionEventBean();
		event.setB(isCollection);
		event.setSmid(smid);

		EventBus.getDefault().post(event);
	}

	private void reportCollect(int type, int action, int resultCode) {
		// Sends source, smid, type, impression id, action and result; the callers here pass action
		// 1 for collect and 2 for cancel, with result 0 on success and 1 on failure.
		DeliverStatistics instance = DeliverStatistics.getInstance();
		instance.reportMediaCollect(source, feed.getSmid(), type, feed.getImpression_id(), action, resultCode);
	}

	/**
	 * 发送关注关系变化事件
	 */
	public static void postRelationEvent(boolean bool, String suid) {
		// Posts the follow state and user suid on the default EventBus; the unfollow path passes
		// false.
		RelationEventBean event = new RelationEventBean();
		event.setB(bool);
		event.setSuid(suid);
		EventBus.getDefault().post(event);
	}
}
