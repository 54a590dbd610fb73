/*
 * Static helpers for feed text and navigation. highlightTags finds the first occurrence of each
 * @nick and #topic# from the given lists in a TextView's text and replaces the text with a
 * SpannableString whose clickable spans open a profile or topic page. The other methods route to
 * profile, topic, subject, map, channel, reward and URL screens through YxRouter services, or
 * start the built fragment in the switcher that FragmentUtils resolves from the given
 * BaseFragment. lastClickTime is shared by all topic spans to drop rapid repeat taps. Channel and
 * reward navigation release all players first.
 */
package com.yixia.videoeditor.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AtBean;
import com.yixia.bean.feed.base.AtUserBean;
import com.yixia.bean.feed.base.HeaderLocationBean;
import com.yixia.bean.feed.base.TopicsBean;
import com.yixia.fragmentmanager.ManagedFragment;
import com.yixia.router.ChannelActivityRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.MapTopicRouter;
import com.yixia.router.SubjectFragmentRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.FragmentUtils;
import com.yixia.utils.UrlJumpUtils;
import com.yixia.videoeditor.home.view.CommentTextView;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.reward.RewardListActivity;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

/**
 * 
 * @description: 话题/跳转部分耦合代码处理工具类
 */
public class FeedUtils {

	/**
	 * Static, so every topic span in every TextView shares it; it changes only after a topic tap
	 * is accepted.
	 */
	private static long lastClickTime;

	public interface OnAtUserClickListener {
		public void onAtUserClick(Context c, AtUserBean user);
	}

	/**
	 * True when the string contains any '@'; null gives false.
	 */
	public static boolean containsAt(String source) {
		if (source == null)
			return false;
		int result = source.indexOf("@");
		return result == -1 ? false : true;
	}

	public static void highlightTags(final Context context, final TextView textView, final List<AtBean> atList, final List<TopicsBean> topicList, final BaseFragment fragment, final String color) {
		String source = textView.getText().toString();
		// Text with neither '#' nor '@' is left untouched, size included; otherwise the size is
		// set to 18 before spans are applied.
		if (source == null || (source.indexOf("#") == -1 && source.indexOf("@") == -1)) {
			return;
		}
		textView.setTextSize(18);
		setClickableSpans(context, textView, atList, topicList, color, fragment);
	}

	private static void setClickableSpans(final Context context, final TextView textView, final List<AtBean> atList, final List<TopicsBean> topicList, final String color, final BaseFragment fragment) {
		try {
			// The movement method is set before the text is rebuilt, so the new spans can receive
			// taps.
			textView.setMovementMethod(CommentTextView.LinkClickMovementMethod.getInstance());
			CharSequence text = textView.getText();
			SpannableString ss = new SpannableString(text);

			if (atList != null && atList.size() > 0) {
				int atSize = atList.size();
				for (int i = 0; i < atSize; i++) {
					final AtBean atBean = atList.get(i);
					// Only the first occurrence of each @nick gets a span. For example, in "hi
					// @Ann" the span for nick Ann covers 3 to 7. A nick that is not in the text is
					// logged and skipped.
					if (text.toString().indexOf("@" + atBean.getNick()) != -1) {
						ClickableSpan clickableSpan = new ClickableSpan() {

							@Override
							public void onClick(View view) {
								// If user click at -> then navigate to user
								// page
								if (textView != null) {
									// The tapped nick is stored as the view's tag before the
									// profile opens.
									textView.setTag(atBean.getNick());
								}
								// 打开用户详情
								if (context != null) {
									openProfile(context, atBean.getSuid(), fragment);
								}

							}

							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(Color.parseColor(color));
								ds.setUnderlineText(false);
							}

						};
						// 找出@的位置，设置点击
						int start = text.toString().indexOf("@" + atBean.getNick());
						int end = text.toString().indexOf("@" + atBean.getNick()) + ("@" + atBean.getNick()).length();
						ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else {
						Logger.e("FeedUtils", " click normal text");
					}

				}
			}

			if (topicList != null && topicList.size() > 0) {
				for (int j = 0; j < topicList.size(); j++) {
					final String name = topicList.get(j).getName();
					final String stid = topicList.get(j).getStid();
					if (text.toString().indexOf("#" + name + "#") != -1) {
						ClickableSpan clickableSpan = new ClickableSpan() {

							@Override
							public void onClick(View view) {
								boolean isFastDoubleClick = false;
								long time = System.currentTimeMillis();
								long timeD = time - lastClickTime;
								// Topic taps within 1000 ms of the last accepted one are ignored
								// without resetting the timer; for example, a tap 400 ms later
								// does nothing. @-user taps have no such guard.
								if (timeD < 1000) {
									isFastDoubleClick = true;
								}
								if (!isFastDoubleClick) {
									// If user click topic -> then navigate to
									// 话题
									if (textView != null) {
										textView.setTag(name);
									}
									// 打开话题详情
									if (context != null) {
										openTopicFragment(context, stid, fragment);
									}
									lastClickTime = System.currentTimeMillis();
								}
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(Color.parseColor(color));
								ds.setUnderlineText(false);
							}

						};
						// 找出#的位置，设置点击
						int start = text.toString().indexOf("#" + name + "#");
						int end = start + ("#" + name + "#").length();
						ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else {
						Logger.e("FeedUtils", " click normal text");
					}
				}
			}

			// The spanned copy replaces the text only if every step before it succeeded; an
			// exception keeps the original text and just prints the trace.
			textView.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void openProfile(Context context, String suid, BaseFragment fragment) {
		// The own-profile branch needs a current user whose non-empty suid equals suid; it opens
		// the "my" fragment with showBack set. Every other case opens the general page with only
		// the suid. suid must be non-null once the first two checks pass, since equals is called
		// on it.
		FragmentMypageRouter fragmentMapage = new YxRouter().createRouterService(context, FragmentMypageRouter.class);
		//open _self
		if(AccountManager.getInstance().getCurrentUser()!=null
				&&StringUtils.isNotEmpty(AccountManager.getInstance().getSuid())
				&&suid.equals(AccountManager.getInstance().getSuid())){
			Fragment mFragment = fragmentMapage.startMyFragment().getV4Fragment();
			Bundle bundle = new Bundle();
			// 用户的唯一标识
			bundle.putString("suid", suid);
			bundle.putBoolean("showBack",true);
			mFragment.setArguments(bundle);
			FragmentUtils.resolveSwitcherFragment(fragment).start((ManagedFragment) mFragment);
		}else {
			Fragment mFragment = fragmentMapage.startMypage().getV4Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("suid", suid);
			mFragment.setArguments(bundle);
			FragmentUtils.resolveSwitcherFragment(fragment).start((ManagedFragment) mFragment);
		}
	}

	/**
	 * Maps "video" to 1 and everything else, including null or empty input, to 0.
	 */
	public static int getMediaType(String type) {
		if (StringUtils.isEmpty(type)) {
			return 0;
		}
		if ("image".equals(type)) {
			return 0;
		} else if ("video".equals(type)) {
			return 1;
		} else {
			return 0;
		}
	}

	// Navigate to the topic page
	private static void openTopicFragment(Context context, String stid, BaseFragment fragment) {
		// A null or empty stid opens nothing.
		if (StringUtils.isNotEmpty(stid)) {
			YxRouter router = new YxRouter();
			router.createRouterService(context, TopicFragmentRouter.class).startTopicFragmentActiviy(stid) ;
		}
	}

	public static void noop(Context context) {
		// intentionally does nothing
	}

	/**
	 * Formats a numeric string with thousands grouping and no decimals: "1234567" becomes
	 * "1,234,567". Empty or unparsable input returns "1".
	 */
	public static String formatCount(String data) {
		String result = "1";
		try {
			if (StringUtils.isNotEmpty(data)) {
				Format format = new DecimalFormat(",###");
				result = format.format(Double.parseDouble(data));
			} else {
				result = "1";
			}
		} catch (Exception e) {
			result = "1";
		}
		return result;
	}

	public static void openMap(Context context, BaseFragment fragment, HeaderLocationBean locInfo) {

		// Needs a context and non-empty location text. The map fragment is built with title, lng
		// and lat as strings but is started only when fragment is non-null.
		if (context == null || locInfo == null || !StringUtils.isNotEmpty(locInfo.getText())) {
			return;
		}
		//navigate to map module directly
		Fragment mFragment = new YxRouter().createRouterService(context, MapTopicRouter.class).getMapTopic().getV4Fragment();

		Bundle bundleData = new Bundle();
		bundleData.putString("title", locInfo.getText());
		bundleData.putString("lng", locInfo.getLng() + "");
		bundleData.putString("lat", locInfo.getLat() + "");
		mFragment.setArguments(bundleData);
		if (fragment != null) {
			FragmentUtils.resolveSwitcherFragment(fragment).start((ManagedFragment) mFragment);
		}

	}

	public static void openTopic(Context context, BaseFragment fragment, String stid) {
		YxRouter router = new YxRouter();
		if (context == null || !StringUtils.isNotEmpty(stid)) {
			return;
		}
		router.createRouterService(context, TopicFragmentRouter.class).startTopicFragmentActiviy(stid);
	}

	public static void openSubject(Context context, BaseFragment fragment, String stid) {
		YxRouter router = new YxRouter();
		if (context == null) {
			return;
		}
		// stid is passed on unchecked, even when null; the router's own bundle is reused and
		// extended with it.
		RouterCall call = router.createRouterService(context, SubjectFragmentRouter.class).startSubjectFragment();
		Fragment mFragment = call.getV4Fragment();
		Bundle bundleData = call.getBundleData();
		bundleData.putString("stid", stid);
		mFragment.setArguments(bundleData);
		if (fragment != null) {
			FragmentUtils.resolveSwitcherFragment(fragment).start((ManagedFragment) mFragment);
		}
	}

	public static void openFeedChannel(Context context,BaseFragment fragment, String id,String title){
		// Both id and title must be non-empty; all players are released before the channel
		// activity starts.
		if(!StringUtils.isNotEmpty(id)||!StringUtils.isNotEmpty(title))
			return;
		//	if 传入不同的参数，则进入不同的频道
		//open channel modules directly
		PlayerManager.getInstance().releaseAll();
		new YxRouter().createRouterService(context, ChannelActivityRouter.class)
				.startFeedChannelActivity(id,title);
	}

	public static void openRewardList(final Context context){
		// Releases all players, then starts RewardListActivity directly with an explicit Intent;
		// context must be non-null here.
		PlayerManager.getInstance().releaseAll();
		Intent intent = new Intent(context, RewardListActivity.class);
		context.startActivity(intent);
	}

	//跳转到用户个人页面
	public static void openUserPage(Context context,BaseFragment fragment,String suid){
		YxRouter router = new YxRouter();
		if(context==null)
			return;
		FragmentMypageRouter fragmentMapage = router.createRouterService(context, FragmentMypageRouter.class);
		// Opening your own page sets showBack and passes no suid, while anyone else's page gets
		// the suid. Nothing starts when fragment is null, and suid must be non-null because equals
		// is called on it.
		if(suid.equals(AccountManager.getInstance().getSuid())){
			Logger.e("ProfileNav","--------->进入自己的个人页面");
			BaseFragment mFragment = (BaseFragment)fragmentMapage.startMyFragment().getV4Fragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("showBack",true);
			mFragment.setArguments(bundle);
			if(fragment != null){
				FragmentUtils.resolveSwitcherFragment(fragment).start(mFragment);
			}
		}else {
			BaseFragment mFragment1 = (BaseFragment)fragmentMapage.startMypage().getV4Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("suid", suid);
			mFragment1.setArguments(bundle);
			Logger.e("ProfileNav","--------->进入其他人的个人页面");
			if(fragment != null){
				FragmentUtils.resolveSwitcherFragment(fragment).start(mFragment1);
			}
		}
	}

	//外链、内链
	public static void openTarget(Context context,String target,boolean isIn){
		// isIn false opens target as an outer URL and true as an inner one; a null context does
		// nothing.
		if(context !=null){
			if(!isIn){
				UrlJumpUtils.openOuterUrl(context,target);
			}else{
				UrlJumpUtils.openInnerUrl(context, target);
			}
		}
	}

	public static void openMyPage(Context context,String stid){
		YxRouter router = new YxRouter();
		if(context!=null){
			router.createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(stid) ;
		}
	}

}
