/*
 * Renders the "mine" tab for the logged-in account: avatar, nickname, intro, and counts of likes,
 * fans and follows, plus entry rows to other pages. onViewCreated binds the views, shows the
 * cached account from AccountManager and registers for account events. Each time the page becomes
 * visible while logged in, loadUserInfo fetches the profile and the like statistic in parallel.
 * The profile response rewrites the header and copies fresh fields back into the cached account;
 * the statistic only sets the like count. Clicks route to fans, follow, profile, liked, favorites,
 * settings and feedback pages, most of them behind a login check.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.UserValueHolder;
import com.yixia.bridge.pager.PagerProvider;
import com.yixia.bridge.pager.PagerSource;
import com.yixia.fragmentmanager.SupportPage;
import com.yixia.miaopai.mypage.LikedListFragment;
import com.yixia.miaopai.mypage.MyFavoriteListFragment;
import com.yixia.mpuser.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.setting.ui.SettingFragment;
import com.yixia.videoeditor.user.setting.ui.UploadRequestFragment;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        AccountManager.AccountListener {
    private POUser currentUser;
    private View infoView;
    private MpImageView avatarView;
    private TextView nicknameView;
    private TextView introView;
    private TextView likeCountView;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView cardView;
    private TextView commentView;
    private TextView collectionView;
    private TextView likedView;
    private TextView browseHistoryView;
    private TextView suggestionFeedbackView;
    private TextView settingView;
    /**
     * netService and userApi are only created in onViewCreated, so loadUserInfo must not run
     * before it.
     */
    private RequestManager netService;
    private UserApi userApi;
    /**
     * Both calls are kept so they can be cancelled when the view is destroyed.
     */
    private Call<POUser> userRequest;
    private Call<UserValueHolder> statsRequest;
    /**
     * These page instances act only as factories; getPager supplies the page that is actually
     * started.
     */
    private PagerProvider collectionFragmentFactory = new MyFavoriteListFragment();
    private PagerSource likedFragmentFactory = new LikedListFragment();
    private MpPtrFrameLayout ptrLayout;
    /**手动下拉刷新回调*/
    SimplePtrLoadCallBack ptrLoadCallBack = new SimplePtrLoadCallBack() {

        @Override
        public void load() {
            // With no user there is nothing to fetch, so the refresh is ended at once to stop the
            // indicator.
            if(currentUser != null){
                loadUserInfo(currentUser.getSuid());
            }else{
                ptrLayout.loadEnd();
            }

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateUserInfo writes to them.
        initViews(view);
        ptrLayout = (MpPtrFrameLayout) view.findViewById(R.id.mpptr_layout);
        ptrLayout.setPtrLoadCallBack(ptrLoadCallBack);
        netService = NetServiceFactory.getInstance();
        userApi = netService.create(UserApi.class);
        // The cached account is shown at once; onSupportVisible brings the network copy later.
        updateUserInfo(AccountManager.getInstance().getCurrentUser());
        // Registered here and removed in onDestroyView, so account events never reach a destroyed
        // view.
        AccountManager.getInstance().addListener(this);
        // The refresh callback stays installed, but the pull gesture is disabled.
        ptrLayout.setPtrEnable(false);
    }

    private void updateUserInfo(POUser user) {
        // A null user only resets the views to the logged-out defaults; currentUser keeps whatever
        // it held before.
        if (user != null) {
            currentUser = user;
            refreshUserInfo();
        } else {
            showUnloginState();
        }
    }

    private void refreshUserInfo() {
        if (currentUser == null) {
            showUnloginState();
        }
        avatarView.setImageURI(currentUser.getAvatar());
        nicknameView.setText(currentUser.getNick());
        introView.setText(currentUser.getDesc());
        // Counts are turned into strings for DeviceUtils.formatNum. Fans show followers_count and
        // follow shows friends_count.
        fansCountView.setText(DeviceUtils.formatNum(currentUser.getFollowers_count() + ""));
        followCountView.setText(DeviceUtils.formatNum(currentUser.getFriends_count() + ""));
    }

    private void showUnloginState() {
        avatarView.setImageResource(R.drawable.mpuilibs_default_avatar);
        nicknameView.setText(R.string.mypage_unlogin_text1);
        introView.setText(R.string.mypage_unlogin_text2);
        // The like count is reset here too; when logged in it is set only by the statistics
        // response, never by refreshUserInfo.
        likeCountView.setText("0");
        fansCountView.setText("0");
        followCountView.setText("0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_mine_fragment, container, false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refetches on every visit to this page, and only while an account is logged in.
        if (AccountManager.getInstance().getCurrentUser() != null)
            loadUserInfo(AccountManager.getInstance().getCurrentUser().getSuid());
    }

    private void loadUserInfo(String suid) {
        if (userRequest != null) userRequest.cancel();
        // The profile and statistics calls are issued together and complete independently, so the
        // header and like count can update in either order.
        userRequest = userApi.getUserInfo(suid);
        statsRequest = userApi.getFunnyStatistic();
        userRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object o) throws Exception {
                handleResult((POUser) o);
            }

            public void handleResult(POUser poUser) throws Exception {
                updateUserInfo(poUser);
                syncUserToCache(poUser);
                // The refresh indicator is ended only on the profile success path.
                ptrLayout.loadEnd();
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
            }
        });
        statsRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object o) throws Exception {
                handleResult((UserValueHolder) o);
            }

            public void handleResult(UserValueHolder userValueHolder) throws Exception {
                // A null holder or a value of 0 or less shows "0". A value of 1234 is passed to
                // formatNum as "1234".
                likeCountView.setText(userValueHolder != null && userValueHolder.value > 0 ? DeviceUtils.formatNum(userValueHolder.value + "") : "0");
            }
        });
    }

    private void syncUserToCache(POUser poUser) {
        // Only the logged-in user's own profile is written back. A result for another suid leaves
        // the cached account untouched.
        if (poUser.getSuid().equals(AccountManager.getInstance().getSuid())) {
            POUser cacheUser = AccountManager.getInstance().getCurrentUser();
            cacheUser.setNick(poUser.getNick());
            cacheUser.setAvatar(poUser.getAvatar());
            cacheUser.setV(poUser.getV());
            cacheUser.setPhone(poUser.getPhone());
            cacheUser.setGender(poUser.getGender());
            cacheUser.setBirthday(poUser.getBirthday());
            cacheUser.setDesc(poUser.getDesc());
            cacheUser.setArea(poUser.getArea());
            // The counts are narrowed to int to fit the cached account's setters.
            cacheUser.setFollowers_count((int) poUser.getFollowers_count());
            cacheUser.setFriends_count((int) poUser.getFriends_count());
            // The updated cached object is persisted through AccountManager.saveUser.
            AccountManager.getInstance().saveUser(cacheUser);
        }
    }


    private void initViews(View rootView) {
        infoView = rootView.findViewById(R.id.info);
        avatarView = (MpImageView) rootView.findViewById(R.id.icon);
        nicknameView = (TextView) rootView.findViewById(R.id.nickname);
        introView = (TextView) rootView.findViewById(R.id.intro);
        likeCountView = (TextView) rootView.findViewById(R.id.like_count);
        fansCountView = (TextView) rootView.findViewById(R.id.fans_count);
        followCountView = (TextView) rootView.findViewById(R.id.follow_count);
        cardView = (TextView) rootView.findViewById(R.id.card);
        commentView = (TextView) rootView.findViewById(R.id.comment);
        collectionView = (TextView) rootView.findViewById(R.id.collection);
        likedView = (TextView) rootView.findViewById(R.id.liked);
        browseHistoryView = (TextView) rootView.findViewById(R.id.browse_history);
        suggestionFeedbackView = (TextView) rootView.findViewById(R.id.suggestion_feedback);

        settingView = (TextView) rootView.findViewById(R.id.setting);
        infoView.setOnClickListener(this);
        // The avatar has its own listener instead of onClick, and opens the own profile page only
        // after a successful login check.
        avatarView.setOnClickListener(loginClickListener);
        nicknameView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        // The text labels beside the fans and follow counts trigger the same pages as the numbers.
        rootView.findViewById(R.id.fans_count_text).setOnClickListener(this);
        followCountView.setOnClickListener(this);
        rootView.findViewById(R.id.follow_count_text).setOnClickListener(this);
        cardView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        likedView.setOnClickListener(this);
        suggestionFeedbackView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        // The branches are separate ifs, and each tested view belongs to only one of them. A
        // failed checkLogin returns, dropping the click.
        if (view == fansCountView || view.getId() == R.id.fans_count_text) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            FansFragment fansFragment = new FansFragment();
            Bundle bundle = new Bundle();
            // The fans list is opened with type 1 and the follow list with type 0, both for the
            // logged-in suid.
            bundle.putInt("type", 1);
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            fansFragment.setArguments(bundle);
            start(fansFragment);
        }
        if (view == followCountView || view.getId() == R.id.follow_count_text) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            FollowFragment followFragment = new FollowFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            followFragment.setArguments(bundle);
            start(followFragment);
        }
        // Settings and feedback open without any login check.
        if (view == settingView) {
            //进入设置
            start(new SettingFragment());
        }
        if (view == cardView) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            // The card row, the info area and the nickname all open the own page on index 0; the
            // comment row uses index 1.
            OtherPageFragment otherPageFragment = new OtherPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            bundle.putInt("index", 0);
            otherPageFragment.setArguments(bundle);
            start(otherPageFragment);
        }
        if (infoView == view || nicknameView == view) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            OtherPageFragment otherPageFragment = new OtherPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            bundle.putInt("index", 0);
            otherPageFragment.setArguments(bundle);
            start(otherPageFragment);
        }
        if (view == suggestionFeedbackView) {
            //进入建议反馈
            start(new UploadRequestFragment());
        }
        if (view == likedView) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            Bundle bundle = new Bundle();
            SupportPage fragment = likedFragmentFactory.getPager();
            // The suid argument is attached only when the account has a non-empty suid; otherwise
            // the page starts with no arguments.
            if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                bundle.putString("suid", AccountManager.getInstance().getCurrentUser().getSuid());
                ((Fragment) fragment).setArguments(bundle);
            }
            start(fragment);
        }
        if (view == collectionView) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            SupportPage fragment = collectionFragmentFactory.getPager();
            Bundle bundle = new Bundle();
            if (AccountManager.getInstance().getCurrentUser() != null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid())) {
                bundle.putString("suid", AccountManager.getInstance().getCurrentUser().getSuid());
                ((Fragment) fragment).setArguments(bundle);
            }
            start(fragment);
        }
        if (view == commentView) {
            if (!LoginManager.getInstance().checkLogin(getContext())) return;
            OtherPageFragment otherPageFragment = new OtherPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("suid", AccountManager.getInstance().getSuid());
            bundle.putInt("index", 1);
            otherPageFragment.setArguments(bundle);
            start(otherPageFragment);
        }
    }

    /**
     * Same target as the info click, but only reached through a successful login check, and
     * without the shared onClick branches.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginManager.getInstance().checkLogin(getContext())) {
                OtherPageFragment otherPageFragment = new OtherPageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("suid", AccountManager.getInstance().getSuid());
                bundle.putInt("index", 0);
                otherPageFragment.setArguments(bundle);
                start(otherPageFragment);
            }
        }
    };

    @Override
    public void onUserUpdated(POUser user) {
        // Any account update triggers a fresh network load for the current suid, not just a redraw
        // from the cache.
        loadUserInfo(AccountManager.getInstance().getSuid());
    }

    @Override
    public void onLogout() {
        // Logging out resets the header and counts to the logged-out defaults.
        updateUserInfo(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending calls are cancelled so their callbacks do not write into views that are gone.
        if (statsRequest != null) statsRequest.cancel();
        if (userRequest != null) userRequest.cancel();
        AccountManager.getInstance().removeListener(this);
    }
}
