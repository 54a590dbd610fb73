package com.yixia.videoeditor.user.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.yixia.bean.user.POUser;
import com.yixia.bridge.pager.PagerDelegate;
import com.yixia.bridge.pager.ViewClickListener;
import com.yixia.fragmentmanager.ISupportFragment;
import com.yixia.miaopai.mypage.MyFeedFragment;
import com.yixia.mpuser.R;
import com.yixia.router.ChatlRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.ClickUtils;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.ui.TitleBarFragment;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.blackshare.ShareDialogHelper;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserFragment;
import com.yixia.module.ModuleApp;
import com.yixia.videoeditor.chat.ChatApp;
import com.yixia.widget.MyHeaderViewPager;

/**
 * Own-profile page with three tabs keyed by their button view ids. Each tab's child fragment is
 * tagged with its id as a string, so a tab can later be found by that id.
 */
public class MyPageFragment extends TitleBarFragment implements View.OnClickListener,
		AccountManager.AccountListener, ViewClickListener, ModuleApp.UnreadCountListener {
	private MpPtrFrameLayout ptrLayout;
	private SelfProfileHeader header;
	/**
	 * Starts as the grid id, so the initial grid click looks up the grid tag before anything is
	 * added and hides nothing.
	 */
	public int selectedTabId = R.id.img_grid;
	private UserVideoGridFragment gridFragment;
	/**
	 * Created once with this fragment and reused on every tab switch; it is added to the child
	 * manager only on the first switch.
	 */
	private PagerDelegate singleFragment = new MyFeedFragment();
	private boolean showBack;
	private ImageView gridButton, singleButton, favoriteButton;
	private boolean firstLoad = true;
	private MyHeaderViewPager scrollableLayout;
	private TextView unreadCountView;
	private TextView leftButton;
	private ImageView rightButton;
	private POUser user;
	private TextView titleText;
	private RequestManager apiClient;
	private UserApi userApi;
	private Call<POUser> userCall;
	private int unreadCount = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.mpuser_mypage_main_layout;
	}

	@Override
	protected int getTitleBarId() {
		return R.layout.mpuser_include_myself_title;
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
		Bundle args = getArguments();
		if (args != null) {
			showBack = args.getBoolean("showBack");
		}
		initViews(view);
		// Both listeners are removed in onDestroyView, so they are held only while this view
		// exists.
		AccountManager.getInstance().addListener(this);
		((ChatApp) ChatApp.getInstance()).addUnreadCountListener(this);
	}

	@Override
	public void onUnreadCountChanged(int count) {
		unreadCount = count;
		refreshUnread();
	}

	/**
	 * 刷新未读信息
	 */
	private void refreshUnread() {
		// A count of 0 hides the badge and anything above 99 is capped. For example 7 shows "7"
		// and 150 shows "99+". Nothing changes while the fragment is not visible.
		if (isVisible()) {
			if (unreadCount == 0) {
				unreadCountView.setVisibility(View.GONE);
			} else if (unreadCount > 99) {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText("99+");
			} else {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText(unreadCount + "");
			}
		}
	}

	private void initViews(final View view) {
		leftButton = (TextView) view.findViewById(R.id.titleLeft);
		rightButton = (ImageView) view.findViewById(R.id.titleRight);
		findView(view, R.id.mp_feed_title_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YxRouter router = new YxRouter();
				ChatlRouter chatRouter = router.createRouterService(_mActivity, ChatlRouter.class);
				chatRouter.gotoChatListActivity();
			}
		});
		if (!showBack) {
			final Drawable drawable = getResources().getDrawable(R.drawable.mpuser_common_adduser);
			// setCompoundDrawables draws a drawable only within bounds set beforehand. Without
			// this line the add-user icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftButton.setCompoundDrawables(drawable, null, null, null);
		}
		leftButton.setOnClickListener(this);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.mpuser_share_button_normal);
		rightButton.setOnClickListener(this);

		titleText = (TextView) view.findViewById(R.id.titleText);
		ptrLayout = (MpPtrFrameLayout) view.findViewById(R.id.mpptr_layout);
		ptrLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
			@Override
			public void load() {
				// A pull-to-refresh reloads both the profile and whichever tab is selected.
				loadUser(AccountManager.getInstance().getSuid());
				reloadContent();
			}

			@Override
			public void loadBefore() {
				super.loadBefore();
			}

			@Override
			public void loadAfter() {
				super.loadAfter();
			}
		});
		header = new SelfProfileHeader(getActivity(), view, firstLoad, AccountManager.getInstance().getSuid());
		header.setFragment(this);
		gridButton = (ImageView) view.findViewById(R.id.img_grid);
		singleButton = (ImageView) view.findViewById(R.id.img_single);
		favoriteButton = (ImageView) view.findViewById(R.id.img_favorite);
		apiClient = NetServiceFactory.getInstance();
		userApi = apiClient.create(UserApi.class);
		// userApi must exist before this first load, because loadUser calls it directly.
		loadUser(AccountManager.getInstance().getSuid());

		gridButton.setOnClickListener(this);
		singleButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		// Selects the grid tab on start, which creates and adds gridFragment through onClick. The
		// buttons and their listeners must be set up before this.
		gridButton.performClick();
		scrollableLayout = (MyHeaderViewPager) findView(view, R.id.scrollableLayout);
		scrollableLayout.setOnScrollListener(new MyHeaderViewPager.OnScrollListener() {

			@Override
			public void onScroll(int currentY, int maxY) {
				// Pull-to-refresh is allowed only while the header pager is scrolled to its top.
				ptrLayout.setEnabled(scrollableLayout.isTop());
			}
		});

		unreadCountView = (TextView) findView(view, R.id.mp_feed_unread_chat_count);
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadUser(final String suid) {
		// Only one profile request is tracked at a time, so an earlier one still held is cancelled
		// first.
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
				MyPageFragment.this.user = user;
				titleText.setText(user.getNick());
				header.bindUser(user);

				// Only when the response is for the logged-in account are the profile fields
				// copied into the cached account user and saved through updateUser.
				if (user.getSuid().equals(AccountManager.getInstance().getSuid())) {
					POUser accountUser = AccountManager.getInstance().getCurrentUser();
					accountUser.setNick(user.getNick());
					accountUser.setAvatar(user.getAvatar());
					accountUser.setV(user.getV());
					accountUser.setPhone(user.getPhone());
					accountUser.setGender(user.getGender());
					accountUser.setBirthday(user.getBirthday());
					accountUser.setDesc(user.getDesc());
					accountUser.setArea(user.getArea());
					// The counts are narrowed to int by these casts.
					accountUser.setFollowers_count((int) user.getFollowers_count());
					accountUser.setFriends_count((int) user.getFriends_count());
					AccountManager.getInstance().saveUser(accountUser);
				}
			}

			@Override
			public void onFailed(Throwable e) {
				super.onFailed(e);
				try {
					// Only API errors fall back to cached data. Any other failure leaves the title
					// and header unchanged, and exceptions thrown here are swallowed.
					if (e instanceof ApiException) {
						//从缓存获取用户信息
						if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(suid)
								&& AccountManager.getInstance() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getSuid())
								&& suid.equals(AccountManager.getInstance().getSuid())) {
							// The cached account user is used only when suid is non-empty and
							// equals the logged-in uid.
							header.bindUser(AccountManager.getInstance().getCurrentUser());
							titleText.setText(AccountManager.getInstance().getCurrentUser().getNick());
						} else {
							titleText.setText("个人主页");
						}
					}
				} catch (Exception ex) {

				}
			}
		});
	}

	/**
	 * The grid refresh is given ptrLayout. The single tab resets its title to the uid and ends the
	 * refresh right away.
	 */
	private void reloadContent() {
		if (selectedTabId == R.id.img_grid) {
			if (gridFragment != null) {
				gridFragment.refreshVideos(ptrLayout != null ? ptrLayout : null,
						true, AccountManager.getInstance().getSuid());
			}
		} else if (selectedTabId == R.id.img_single) {
			((PagerDelegate) singleFragment).setTitle(AccountManager.getInstance().getSuid());
			if (ptrLayout != null) {
				ptrLayout.loadEnd();
			}
		} else if (selectedTabId == R.id.img_favorite) {

		}
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Refresh is enabled only when the app bar is fully expanded (offset 0).
		ptrLayout.setEnabled(verticalOffset == 0);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Any click ends a refresh that is in progress.
		if (ptrLayout != null) {
			ptrLayout.loadEnd();
		}

		// These arguments take effect only when a tab fragment is first created. Later clicks
		// build the bundle but it goes unused.
		Bundle bundle = new Bundle();
		bundle.putString("suid", AccountManager.getInstance().getSuid());
		bundle.putBoolean("reward", true);

		if (id == R.id.img_grid) {
			updateTabSelection(id);
			// This must run before selectedTabId is reassigned, because it hides the previous tab
			// by its old id.
			hideFragment(selectedTabId);
			// The grid fragment is created lazily on the first click. After that it is only shown
			// again.
			if (gridFragment == null) {
				gridFragment = new UserVideoGridFragment();
				gridFragment.setVisibilityCallback(this);
				gridFragment.setArguments(bundle);
				addFragment(gridFragment, id);
			} else {
				showFragment(gridFragment);
			}
			selectedTabId = id;
		} else if (id == R.id.img_single) {
			updateTabSelection(id);
			hideFragment(selectedTabId);
			// The single fragment is added once, but showFragment runs on every click, including
			// the first.
			if (!((Fragment) singleFragment.getPager()).isAdded()) {
				bundle.putBoolean("notTitle", true);
				((Fragment) singleFragment.getPager()).setArguments(bundle);
				singleFragment.setListener(this);
				addFragment((Fragment) singleFragment.getPager(), id);
			}
			showFragment((Fragment) singleFragment.getPager());
			selectedTabId = id;
		} else if (id == R.id.img_favorite) {

			// The favorite tab has no child fragment. Selecting it only hides the previous tab.
			updateTabSelection(id);
			hideFragment(selectedTabId);
			selectedTabId = id;
		} else if (id == R.id.titleLeft) {
			// Players are released before leaving the page, whether by popping back or by opening
			// user discovery.
			PlayerManager.getInstance().releaseAll();
			if (showBack) {
				pop();
			} else {
				start(new DiscoveryUserFragment());
			}
		} else if (id == R.id.titleRight) {
			// Sharing needs a login and a loaded profile, and it ignores rapid repeated taps.
			if (LoginManager.getInstance().isLoggedIn(getContext())
					&& user != null && ClickUtils.isNotFastClick(v)) {
				ShareDialogHelper.showShareDialog(getContext(), user);
			}
		}
	}

	private void updateTabSelection(int id) {
		gridButton.setSelected(false);
		singleButton.setSelected(false);
		favoriteButton.setSelected(false);
		if (id == R.id.img_grid) {
			gridButton.setSelected(true);
		} else if (id == R.id.img_single) {
			singleButton.setSelected(true);
		} else if (id == R.id.img_favorite) {
			favoriteButton.setSelected(true);
		}
	}

	@Override
	public void showHideFragment(ISupportFragment showFragment) {
		super.showHideFragment(showFragment);
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		refreshUnread();
		if (getActivity() != null && getActivity() instanceof BaseTitleBarActivity) {
			((BaseTitleBarActivity) getActivity()).setTitleStubShowStatus(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (getActivity() != null && getActivity() instanceof BaseTitleBarActivity) {
				((BaseTitleBarActivity) getActivity()).setTitleStubShowStatus(true);
			}
		}
	}

	/**
	 * Nothing is committed when no fragment carries the tag. Commits allowing state loss can be
	 * dropped if state was already saved.
	 */
	private void hideFragment(int tagId) {
		FragmentManager manager = getChildFragmentManager();
		Fragment selectedFragment = manager.findFragmentByTag(tagId + "");
		FragmentTransaction transaction = manager.beginTransaction();
		if (selectedFragment != null) {
			transaction.hide(selectedFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The tag is the id in decimal. A long 42 gives "42", the same as an int 42, so hideFragment's
	 * lookup by int id matches.
	 */
	private void addFragment(Fragment fragment, long id) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, fragment, id + "");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * After a login, the profile and both content tabs are reloaded for the new uid.
	 */
	@Override
	public void onLogin(POUser user) {
		Logger.e("onLogin:" + user.toString());
		loadUser(AccountManager.getInstance().getSuid());
		reloadAll();
	}

	@Override
	public void onLogout() {

	}

	@Override
	public void onViewClick(final View root) {
		// The child's recycleview is used as the scroll target when present. Otherwise the whole
		// root view is used.
		scrollableLayout.setCurrentScrollableContainer(new MyHeaderViewPager.ScrollableContainer() {
			@Override
			public View getScrollableView() {
				View listView = root.findViewById(R.id.recycleview);
				if (listView == null)
					return root;
				return listView;
			}
		});
	}

	/**
	 * Unlike reloadContent, this refreshes the grid and resets the single tab regardless of which
	 * tab is selected.
	 */
	private void reloadAll() {
		if (gridFragment != null) {
			gridFragment.refreshVideos(ptrLayout != null ? ptrLayout : null,
					true, AccountManager.getInstance().getSuid());
		}
		singleFragment.setTitle(AccountManager.getInstance().getSuid());
		if (ptrLayout != null) {
			ptrLayout.loadEnd();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Failures while unregistering are swallowed so the teardown always finishes.
		try {
			AccountManager.getInstance().removeListener(this);
			((ChatApp) ChatApp.getInstance()).removeUnreadCountListener(this);
			if (header != null && header instanceof SelfProfileHeader) {
				((SelfProfileHeader) header).unregisterDeleteListener();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MM", "onActivityResult requestCode=" + requestCode + "，resultCode=" + resultCode);
		// Request code 256 with RESULT_OK triggers a profile reload; every other result is
		// ignored.
		if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
			loadUser(AccountManager.getInstance().getSuid());
		}
	}

	@Override
	public void onUserUpdated(POUser user) {
		loadUser(AccountManager.getInstance().getSuid());
		reloadContent();
	}

	@Override
	public boolean onBackPressedSupport() {
		PlayerManager.getInstance().releaseAll();
		return super.onBackPressedSupport();
	}
}
