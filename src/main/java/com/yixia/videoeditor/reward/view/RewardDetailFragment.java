/*
 * Builds a reward detail screen: a header with the cover, the user's avatar and nickname, a time,
 * a title and a countdown state view, above two RewardListFragment tabs in a pager with a tab
 * indicator. onViewCreated runs the setup in a fixed order. Views are bound first, then any header
 * bean passed in the activity intent is shown without its title. The network service is created
 * next, then the tab fragments, the indicator and the pager. Last, the header is requested from
 * the server; the reply rebinds the header with its title and tells the host activity whether
 * joining is enabled. Pull-to-refresh is allowed only while the app bar is fully expanded, and it
 * refreshes whichever tab is showing.
 */
package com.yixia.videoeditor.reward.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.mpfeed.R;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.magicindicator.MagicIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.ViewPagerHelper;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.UIUtil;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.yixia.video.videoeditor.uilibs.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.videoeditor.reward.RewardStateView;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.text.FeedUtils;
import com.yixia.widget.NoScrollViewPager;
import com.yixia.widget.expand.ExpandTextViewLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardDetailFragment extends BaseFragment implements View.OnClickListener, RewardStateView.IOnTimeEndListener {
    /**
     * The tab count and the fragment count both come from this array's length. updateSecondTitle
     * replaces the entry at index 1 at runtime.
     */
    private String[] titles = {"排行", "全部"};
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private RewardListFragment rankFragment;
    private RewardListFragment allFragment;
    private NoScrollViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Holds the title view most recently built by getTitleView; updateSecondTitle writes its text
     * here.
     */
    SimplePagerTitleView tabTitleView;
    // 延迟恢复下拉刷新
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                refreshLayout.setPtrEnable(true);
        }
    };
    private MpImageView adImage;
    private MpImageView userIcon;
    private ImageView verifiedIcon;
    private ExpandTextViewLayout expandTextLayout;
    private RewardStateView stateView;
    private TextView nameText, timeText;
    private RewardDetailHeadBean headBean;
    private AppBarLayout appBarLayout;
    private RequestManager serviceLocator;
    private String  rewardId;
    private RewardDetailActivity activity;

    private RewardApi rewardService;
    private Call<RewardDetailHeadBean> headRequest;
    /**
     * Holds the badge wrapper of the tab at index 1, the second title.
     */
    private BadgePagerTitleView rankBadgeTitle;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the root's layout_ attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_reward_detail_indicator_layout, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadArguments();
        initService();
        setupFragments();
        setupIndicator();
        setupViewPager();
        requestDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity intent is read again on every resume. handleRouteIntent then replaces it,
        // so a routed tab switch acts only once.
        Intent intent = getActivity().getIntent();
        handleRouteIntent(intent);

    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onDestroyView() {
        if (headRequest != null) {
            headRequest.cancel();
        }
        super.onDestroyView();
    }
    private void handleRouteIntent(Intent intent) {
        // A missing extra yields -1. Only type 0, with a logged-in account, switches to the first
        // (rank) tab, and the indicator is told directly so its selection matches.
        int type = intent.getIntExtra("type", -1);
        if (AccountManager.getInstance() != null && AccountManager.getInstance().isLogin()) {
            if (type == 0) {
                // 切换到排行页
                if (viewPager != null && magicIndicator != null && fragments != null && fragments.size() > 1) {
                    viewPager.setCurrentItem(0);
                    magicIndicator.onPageSelected(0);
                }
            }
        }

        // 最后清空intent
        getActivity().setIntent(new Intent());
    }
    private void loadArguments() {
        // The header bean and reward id come from the "RouterBundle" extra. bindHeader(false) runs
        // even when there is no bundle; it does nothing if headBean is still null, and false keeps
        // the title hidden.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getBundleExtra("RouterBundle");

            if (bundle != null) {
                Serializable serializable = bundle.getSerializable("rewardDetailHeadBean");
                rewardId = bundle.getString("srwid");

                if (serializable != null) {
                    headBean = (RewardDetailHeadBean) serializable;
                }
            }
            bindHeader(false);
        }

    }
    private void initService() {
        // Must run before requestDetail, which calls rewardService.
        serviceLocator  = NetServiceFactory.getInstance();
        rewardService = serviceLocator.create(RewardApi.class);

    }

    private MpPtrFrameLayout refreshLayout;

    private void bindViews(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.reward_viewpager);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.reward_magicindicator);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.reward_appBarLayout);
        adImage = (MpImageView) view.findViewById(R.id.reward_ad);
        userIcon = (MpImageView) view.findViewById(R.id.reward_detail_user_icon_iv);
        nameText = (TextView) view.findViewById(R.id.reward_detail_info_name_tv);
        timeText = (TextView) view.findViewById(R.id.reward_detail_info_time_tv);
        expandTextLayout = (ExpandTextViewLayout) view.findViewById(R.id.reward_detail_expandtext_layout);
        verifiedIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
        stateView = (RewardStateView) view.findViewById(R.id.reward_time_info);
        refreshLayout = (MpPtrFrameLayout) findView(view, R.id.reward_refresh_layout);
        userIcon.setOnClickListener(this);
        nameText.setOnClickListener(this);
        // Stops a horizontal swipe between tabs from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrLoadCallBack(new MpPtrFrameLayout.PtrLoadCallBack() {
            @Override
            public void loadBefore() {
            }

            @Override
            public void load() {
                // A pull refreshes only the tab that is showing. loadAfter then ends the refresh
                // animation.
                refreshCurrentPage();
            }

            @Override
            public void loadAfter() {
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
            }
        });
    }

    private void setupFragments() {
        // The list is cleared so a repeated call doesn't add duplicate tabs. It must be filled
        // before setupViewPager, which reads its size. Each tab gets its own bundle carrying the
        // header bean, which may be null, and the reward id.
        fragments.clear();
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("rewardDetailHeadBean", headBean);
            bundle.putSerializable("srwid", rewardId);
       // Tab 0 is the rank list (sort mode 0, isRank true). Tab 1 is the full list (sort mode 1),
       // and this fragment is registered as its title listener.
       if (i  ==0) {
                rankFragment = new RewardListFragment();
                rankFragment.setSortMode(0);
            bundle.putBoolean("isRank", true);
            fragments.add(rankFragment);
            rankFragment.setArguments(bundle);
           }
            if (i  == 1) {
                allFragment = new RewardListFragment();
                allFragment.setSortMode(1);
                bundle.putBoolean("isRank", false);
                allFragment.setTitleListener(this);
                allFragment.enableTitleUpdate();
                fragments.add(allFragment);
                allFragment.setArguments(bundle);
            }



        }
    }
    private void requestDetail() {
        // The id from headBean wins over the intent's rewardId. With neither, no request is made.
        String srwid = null;
        if (headBean != null) {
            srwid = headBean.getSrwid();
        } else {
            if (StringUtils.isNotEmpty(rewardId)) {
                srwid = rewardId;
            } else {
                return;
            }
        }

        // Any earlier request still in flight is cancelled so only the latest reply updates the
        // header.
        if (headRequest != null) {
            headRequest.cancel();
        }
        headRequest = rewardService.getRewardDetailHeader(srwid);

        headRequest.enqueue(new NetCallback<RewardDetailHeadBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(RewardDetailHeadBean headBean) throws Exception {
                // The parameter shadows the field, so the field is set through
                // RewardDetailFragment.this. A null reply or a failure leaves the header as it was
                // bound from the intent.
                if (headBean != null) {
                    RewardDetailFragment.this.headBean    = headBean;
                    // true shows the title and is passed on to the state view.
                    bindHeader(true);
                    notifyParentActivity(RewardDetailFragment.this.headBean.getStatus());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void refreshCurrentPage() {
        // Picks the list fragment from the current pager page. Pull stays enabled while that list
        // reloads.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            if (rankFragment != null) {
        // 下拉刷新刷新数据
                refreshLayout.setPtrEnable(true);
                rankFragment.refresh();
            }
        } else if (position == 1) {
            if (allFragment != null) {
                refreshLayout.setPtrEnable(true);
                allFragment.refresh();
            }
        }
    }
    private void bindHeader(boolean updateTextStatus) {
        if (headBean != null) {
            // The cover image is hidden when its URL is empty.
            if (StringUtils.isNotEmpty(headBean.getCover())) {
                adImage.setVisibility(View.VISIBLE);
                PhotoUtils.setImage(adImage, headBean.getCover());
            } else {
                adImage.setVisibility(View.GONE);
            }
            // headBean.getUser() is dereferenced without a check here, so a header bean must
            // always carry a user.
            PhotoUtils.setImage(userIcon, headBean.getUser().getAvatar(),2);
            VerifiedIconUtils.setVerifiedIcon(verifiedIcon, headBean.getUser().getV());
            nameText.setText(headBean.getUser().getNick());
            timeText.setText(DateUtil.getTimeDiff(headBean.getStart_time()));
            // The title is shown only for a server-loaded header with a non-empty title. Otherwise
            // the expandable text is hidden.
            if (updateTextStatus) {
                String title = headBean.getTitle();
                if (expandTextLayout != null && StringUtils.isNotEmpty(title)) {
                    expandTextLayout.setExpandTextView(title);
                    expandTextLayout.setVisibility(View.VISIBLE);
                } else {
                    expandTextLayout.setVisibility(View.GONE);
                }
            } else {
                expandTextLayout.setVisibility(View.GONE);
            }
            stateView.setVisibility(View.VISIBLE);
            // Registering this fragment as the time-end listener makes onTimeEnd fire when the
            // countdown ends.
            stateView.setData(headBean.getPrice(), headBean.getStart_time(), headBean.getFinish_time(),
                headBean.getState(), updateTextStatus, true, true);
            stateView.setIOnTimeEndListener(this);

        }
    }

    /**
     * Without this call, notifyParentActivity does nothing.
     */
    public void setActivity(RewardDetailActivity activity) {
        this.activity = activity;
    }

    public void setupIndicator() {

        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tab titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                tabTitleView = new ColorTransitionPagerTitleView(context);
                tabTitleView.setTextSize(16);
                tabTitleView.setNormalColor(Color.parseColor("#97979c"));
                tabTitleView.setSelectedColor(Color.parseColor("#24242c"));
                if (titles != null && titles.length > index) {
                    tabTitleView.setText(titles[index]);
                }
                // Tapping a title moves the pager to that tab; ViewPagerHelper keeps the indicator
                // in step with the page.
                tabTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                if (index ==1) {
                    rankBadgeTitle =  badgePagerTitleView;
                }
                badgePagerTitleView.setInnerPagerTitleView(tabTitleView);


                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#FFE000"));

                indicator.setXOffset(DeviceUtils.dipToPX(context, 5f));
                indicator.setYOffset(DeviceUtils.dipToPX(context, 6f));
                indicator.setLineHeight(DeviceUtils.dipToPX(context, 2f));
                indicator.setRoundRadius(DeviceUtils.dipToPX(context, 2f));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // The divider is a ColorDrawable with its width overridden to 15 dp, so it acts as a gap
        // between the titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getContext(), 15);
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        // With the limit equal to the tab count (2), both list fragments stay alive while off
        // screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        RewardPagerAdapter adapter = new RewardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(false);
    }
    int verticalOffset = 0;
    /**
     * An offset of 0 means the app bar is fully expanded; scrolling it up makes the offset
     * negative, which disables pull.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // 只有头部完全展开时才允许下拉刷新
            if (verticalOffset >= 0) {
                enableRefresh();
            } else {
                disableRefresh();
            }

            RewardDetailFragment.this.verticalOffset = verticalOffset;
        }
    };
    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager doesn't already hold a
     * fragment for that page, and the pages come from the shared fragments list.
     */
    class RewardPagerAdapter extends FragmentPagerAdapter {
        public RewardPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ( id == R.id.reward_detail_info_name_tv || id == R.id.reward_detail_user_icon_iv ) {
            // Tapping the name or avatar opens the user's page, but only when a user id is
            // present.
            if (headBean != null &&  headBean.getUser() != null && StringUtils.isNotEmpty(headBean.getUser().getSuid())) {
                FeedUtils.openMyPage(getContext(), headBean.getUser().getSuid());
            }
        }
    }
    public void enableRefresh() {
        // Both pages behave the same here. Repeated expanded-offset events queue several delayed
        // messages, and each one just sets pull enabled again.
        int currentPage = viewPager.getCurrentItem();
        if (currentPage == 0) {
            if (refreshLayout != null) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        } else if (currentPage == 1) {
            if (refreshLayout != null) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    public void disableRefresh() {
        int currentPage = viewPager.getCurrentItem();
        // Pending re-enable messages are dropped before pull is turned off, so an earlier delayed
        // message can't turn it back on.
        handler.removeMessages(0);
        if (currentPage == 0) {
            if (refreshLayout != null) {
                refreshLayout.setPtrEnable(false);
            }
        } else if (currentPage == 1) {
            if (refreshLayout != null) {
                refreshLayout.setPtrEnable(false);
            }
        }
    }

    public void  updateSecondTitle(String title) {
        // Both the stored title and the visible title view change.
        titles[1] = title;
        tabTitleView.setText(titles[1]);
    }

    /**
     * When the countdown ends, the header is requested again so the state view and the join button
     * get the new status.
     */
    @Override
    public void onTimeEnd() {
        // 重新请求详情以刷新头部信息
        requestDetail();

    }

    private void notifyParentActivity(int status) {
        if (activity != null) {
            // Status 1 enables joining in the host activity; every other status disables it.
            if (status == 1) {
                activity.setJoinEnabled(true);

            } else {
                activity.setJoinEnabled(false);
            }
        }
    }
}
