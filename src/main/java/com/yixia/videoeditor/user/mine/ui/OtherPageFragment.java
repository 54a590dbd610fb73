/*
 * Shows another user's profile page: a header filled from a user-info request keyed by suid, two
 * tabs that host child fragments (a feed and a comment list), pull-to-refresh, and a title bar
 * with back and share buttons. onViewCreated reads the "suid" and "index" arguments, and initViews
 * wires the views, registers with EventBus, clicks the initial tab, builds the API client and
 * header, and requests the user. A tab click hides the child tagged with the previous
 * selectedTabId, then adds or shows the new child and records its id. A refresh reloads the user
 * and the current tab, and posted events update the cached user or its suid.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.BlackEventBean;
import com.yixia.bean.feed.base.UserInfoEventBean;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.pager.PagerAttacher;
import com.yixia.bridge.pager.PagerDelegate;
import com.yixia.bridge.pager.ViewClickListener;
import com.yixia.fragmentmanager.ISupportFragment;
import com.yixia.miaopai.mypage.MyFeedFragment;
import com.yixia.miaopai.mypage.commentlist.MyCommentListFragment;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.blackshare.ShareDialogHelper;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.utils.ClickUtils;
import com.yixia.widget.MyHeaderViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherPageFragment extends TitleBarFragment implements View.OnClickListener,
		AccountManager.AccountListener, ViewClickListener {
	private MpPtrFrameLayout ptrLayout;
	private TextView singleTab, favoriteTab;
	private View singleLine, favoriteLine;
	public View rootView;
	private ProfileHeader presenter;
	/**
	 * View id of the selected tab (R.id.img_single or R.id.img_favorite), 0 before the first tab
	 * click; its decimal string is also the child fragment's tag, so hideFragment can find the
	 * previous child from it.
	 */
	public int selectedTabId;
	/**
	 * Tab contents are created once per fragment instance; getPager() returns the Fragment that is
	 * actually added to the child fragment manager.
	 */
	private PagerAttacher commentListFragment = new MyCommentListFragment();
	private PagerDelegate singleFragment = new MyFeedFragment();
	private MyHeaderViewPager scrollableLayout;
	private TextView leftButton;
	private ImageView rightButton;
	private POUser user;
	private String suid;
	private TextView titleText;
	private RequestManager apiClient;
	private UserApi userApi;
	/**
	 * Latest user request, kept so that a new loadUser cancels the pending one before enqueuing
	 * another.
	 */
	private Call<POUser> userCall;
	/**
	 * 0 selects the feed tab at start and any other value selects the comment tab; it is
	 * overwritten from the "index" argument when arguments exist.
	 */
	public int initialTab = 0;

	private SimplePtrLoadCallBack ptrCallback = new SimplePtrLoadCallBack() {
		@Override
		public void load() {
			// A pull-to-refresh reloads both the header data and the visible tab before the base
			// callback runs.
			loadUser(suid);
			loadCurrentTab();
			super.load();
		}

		@Override
		public void loadBefore() {
			super.loadBefore();
		}

		@Override
		public void loadAfter() {
			super.loadAfter();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.mpuser_otherpage_main_layout;
	}

	@Override
	protected int getTitleBarId() {
		return R.layout.mpuser_include_title;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected boolean enableTitleScroll() {
		return false;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PlayerManager.getInstance().releaseAll();
		// Without arguments, suid stays null and initialTab stays 0, so loadUser returns early and
		// isSelf() hides the share button.
		if (getArguments() != null) {
			suid = getArguments().getString("suid");
			initialTab = getArguments().getInt("index");
		}
		initViews(view);
		if (AccountManager.getInstance().getCurrentUser() != null) {
			Logger.e("user info " + AccountManager.getInstance().getCurrentUser().toString());
		}

	}

	private void initViews(final View view) {
		rootView = view;
		titleText = (TextView) view.findViewById(R.id.titleText);
		rightButton = (ImageView) view.findViewById(R.id.titleRight);
		leftButton = (TextView) view.findViewById(R.id.titleLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mpuilibs_icon_back, 0, 0, 0);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.mpuser_share_button_normal);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		// Registered once per view creation and unregistered in onDestroyView.
		EventBus.getDefault().register(this);

		if (isSelf()) {
			rightButton.setVisibility(View.GONE);
		}
		ptrLayout = (MpPtrFrameLayout) view.findViewById(R.id.mpptr_layout);
		// The tabs, API client, header and first user load are all set up inside this check, so a
		// layout without mpptr_layout gets none of them.
		if (ptrLayout != null) {
			ptrLayout.disableWhenHorizontalMove(true);
			ptrLayout.setPtrLoadCallBack(ptrCallback);
			singleTab = (TextView) view.findViewById(R.id.img_single);
			favoriteTab = (TextView) view.findViewById(R.id.img_favorite);
			singleLine = view.findViewById(R.id.line2);
			favoriteLine = view.findViewById(R.id.line4);
			singleTab.setOnClickListener(this);
			favoriteTab.setOnClickListener(this);
			// performClick goes through onClick, which selects the tab, adds its child fragment
			// and sets selectedTabId.
			if (initialTab == 0) {
				singleTab.performClick();
			} else {
				favoriteTab.performClick();
			}
			apiClient = NetServiceFactory.getInstance();
			userApi = apiClient.create(UserApi.class);
			presenter = new OtherProfileHeader(getActivity(), view, suid);
			presenter.setFragment(this);
			loadUser(suid);
			scrollableLayout = (MyHeaderViewPager) findView(view, R.id.scrollableLayout);
			// Pull-to-refresh is enabled only while the header pager sits at its top, so dragging
			// down inside scrolled content scrolls rather than refreshes.
			scrollableLayout.setOnScrollListener(new MyHeaderViewPager.OnScrollListener() {

				@Override
				public void onScroll(int currentY, int maxY) {
					ptrLayout.setEnabled(scrollableLayout.isTop());
				}
			});
		}

	}

	public void refresh() {

	}

	/**
	 * Stores the id used by later loads such as pull-to-refresh and the activity-result reload.
	 */
	public void setSuid(String suid) {
		this.suid = suid;
		refresh();
	}

	private void loadUser(String suid) {
		// An empty suid sends no request; a non-empty one cancels the previous call, and on
		// success caches the user, shows its nick as the title and binds it to the header.
		if (StringUtils.isEmpty(suid)) {
			return;
		}
		if (userCall != null) {
			userCall.cancel();
		}
		userCall = userApi.getUserInfo(suid);
		userCall.enqueue(new ResultCallback<POUser>() {
			@Override
			public void onComplete(POUser user) throws Exception {
				onUserLoaded(user);
			}

			public void onUserLoaded(POUser user) throws Exception {
				OtherPageFragment.this.user = user;
				titleText.setText(user.getNick());
				presenter.bindUser(user);
			}

			@Override
			public void onFailed(Throwable e) {
				e.printStackTrace();
				super.onFailed(e);
				if (e instanceof ApiException) {
				}
			}
		});
	}

	private void loadCurrentTab() {
		// On the feed tab the refresh indicator is ended right after passing suid on; on the
		// comment tab the refresh layout is handed to the comment list instead.
		if (selectedTabId == R.id.img_single) {
			((PagerDelegate) singleFragment).setTitle(suid);
			if (ptrLayout != null) {
				ptrLayout.loadEnd();
			}
		} else if (selectedTabId == R.id.img_favorite) {
			if (commentListFragment != null) {
				commentListFragment.attachTo(ptrLayout != null ? ptrLayout : null);
			}
		}
	}

	/**
	 * Allows refresh only when the app bar is fully expanded, i.e. a vertical offset of exactly 0.
	 */
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		ptrLayout.setEnabled(verticalOffset == 0);
	}


	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Any running refresh is ended before switching tabs or leaving the page.
		if (ptrLayout != null) {
			ptrLayout.loadEnd();
		}
		// The suid bundle reaches a child only when that child is added for the first time.
		Bundle bundle = new Bundle();
		bundle.putString("suid", suid);

		if (id == R.id.img_single) {
			updateTabSelection(id);
			// Hides the old child before selectedTabId is updated; on the first click
			// selectedTabId is 0, so tag "0" matches no child and nothing is hidden.
			hideFragment(selectedTabId);
			if (!((Fragment) singleFragment.getPager()).isAdded()) {
				// Only the feed child gets "notTitle".
				bundle.putBoolean("notTitle", true);
				((Fragment) singleFragment.getPager()).setArguments(bundle);
				singleFragment.setListener(this);
				addFragment((Fragment) singleFragment.getPager(), id);
			}
			// The feed child is shown even right after being added, while the comment child is
			// shown only when it was already added, since a newly added fragment is visible
			// anyway.
			showFragment((Fragment) singleFragment.getPager());
			selectedTabId = id;
		} else if (id == R.id.img_favorite) {
			PlayerManager.getInstance().releaseAll();
			updateTabSelection(id);
			hideFragment(selectedTabId);
			if (!((Fragment) commentListFragment.getPager()).isAdded()) {
				((Fragment) commentListFragment.getPager()).setArguments(bundle);
				commentListFragment.setListener(this);
				addFragment((Fragment) commentListFragment.getPager(), id);
			} else {
				showFragment((Fragment) commentListFragment.getPager());
			}
			selectedTabId = id;


		} else if (id == R.id.titleLeft) {
			PlayerManager.getInstance().releaseAll();
			_mBackInSingleActivity = null;
			// Inside MyPageActivity the page pops when the back stack holds more than one entry
			// and otherwise finishes the activity with its transition; in any other host it always
			// pops.
			if (getActivity() instanceof MyPageActivity) {
				if (getFragmentManager().getBackStackEntryCount() > 1) {
					pop();
				} else {
					ActivityCompat.finishAfterTransition(getActivity());
				}
			} else {
				pop();
			}
		} else if (id == R.id.titleRight) {
			// Sharing needs a logged-in account, a loaded user and a click that is not too quick
			// after the previous one.
			if (LoginManager.getInstance().isLoggedIn(getContext())
					&& user != null && ClickUtils.isNotFastClick(v)) {
				ShareDialogHelper.showShareDialog(getContext(), user);
			}
		}
	}

	/**
	 * All four views are cleared first, so exactly one tab and its underline end up selected, or
	 * none for any other id.
	 */
	private void updateTabSelection(int id) {
		singleTab.setSelected(false);
		favoriteTab.setSelected(false);
		singleLine.setSelected(false);
		favoriteLine.setSelected(false);
		if (id == R.id.img_single) {
			singleTab.setSelected(true);
			singleLine.setSelected(true);
		} else if (id == R.id.img_favorite) {
			favoriteTab.setSelected(true);
			favoriteLine.setSelected(true);
		}
	}

	@Override
	public void showHideFragment(ISupportFragment showFragment) {
		super.showHideFragment(showFragment);
	}

	private void hideFragment(int tagId) {
		// Transactions are skipped while the activity is null or finishing, and
		// commitAllowingStateLoss avoids the exception a plain commit throws after state has been
		// saved.
		if (!isActive()) {
			return;
		}
		FragmentManager manager = getChildFragmentManager();
		Fragment selectedFragment = manager.findFragmentByTag(tagId + "");
		FragmentTransaction transaction = manager.beginTransaction();
		if (selectedFragment != null) {
			transaction.hide(selectedFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	private void showFragment(Fragment fragment) {
		if (!isActive()) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The long id becomes the same decimal tag that hideFragment builds from the int tab id.
	 */
	private void addFragment(Fragment fragment, long id) {
		if (!isActive()) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, fragment, id + "");
		transaction.commitAllowingStateLoss();
	}

	private boolean isActive() {
		return !(getActivity() == null || getActivity().isFinishing());
	}

	@Override
	public void onLogin(POUser user) {
		Logger.e("onLogin:" + user.toString());

	}

	@Override
	public void onLogout() {

	}

	/**
	 * A child reports its root view, and the header pager then uses that view's recycleview as its
	 * scrollable container, or the root view itself when there is none.
	 */
	@Override
	public void onViewClick(final View view) {
		scrollableLayout.setCurrentScrollableContainer(new MyHeaderViewPager.ScrollableContainer() {
			@Override
			public View getScrollableView() {
				View listView = view.findViewById(R.id.recycleview);
				if (listView == null)
					return view;
				return listView;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 256 with RESULT_OK triggers a reload of the user.
		if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
			loadUser(suid);
		}
	}

	private boolean isSelf() {
		return TextUtils.isEmpty(suid) ? true : StringUtils.equals(suid, AccountManager.getInstance().getSuid());
	}

	/**
	 * Delivered on the main thread; the handler picks the action from the runtime type of the
	 * event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(Object o) {
		if (o instanceof BlackEventBean) {
			// the user may not be loaded yet
			if (user == null) {
				return;
			}
			// Only the cached user's blacked flag (1 or 0) changes here; the header is not
			// rebound.
			if (((BlackEventBean) o).isB()) {
				user.setBlacked(1);
			} else {
				user.setBlacked(0);
			}
		} else if (o instanceof UserInfoEventBean) {
			// Switches the page to the suid carried by the event.
			setSuid(((UserInfoEventBean) o).getSuid());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The header presenter is released and the feed child's listener is cleared, so the feed
		// no longer calls back into this fragment.
		if (presenter != null) {
			presenter.release();
		}
		if (singleFragment != null) {
			singleFragment.setListener(null);
		}
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		// The immersive status is updated only when the host is a BaseTitleBarActivity that is not
		// finishing.
		if (_mActivity != null && !_mActivity.isFinishing()) {
			if (_mActivity instanceof BaseTitleBarActivity) {
				((BaseTitleBarActivity) _mActivity).updateImmersiveStatus(true);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public boolean onBackPressedSupport() {
		// Players are released before the default back handling runs.
		PlayerManager.getInstance().releaseAll();
		return super.onBackPressedSupport();
	}
}
