/*
 * Hosts a reward's detail page. It reads the reward id and an optional head bean from the router
 * bundle, hands them to a RewardDetailFragment in the root container, and wires the join, back and
 * share buttons. Joining requires login through loginHelper; it then asks RewardApi whether the
 * user already took part, and either shows a toast or opens the record page with the reward id.
 * The pending status call is cancelled before a new one starts and in onDestroy, which also
 * removes the account listener registered in initView.
 */
package com.yixia.videoeditor.reward.view;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.yixia.base.H5Urls;
import com.yixia.base.account.AccountManager;
import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.bean.feed.base.RewardIsJoinedBean;
import com.yixia.bean.record.MpRecord;
import com.yixia.bean.share.POShare;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.mpfeed.R;
import com.yixia.sharemenu.ShareDialogLauncher;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import java.io.Serializable;

public class RewardDetailActivity extends BaseTitleBarActivity implements View.OnClickListener,
        AccountManager.AccountListener, BaseFragment.FinishCallback {

    private RewardDetailFragment summaryFragment;
    public LoginChecker loginHelper;
    private String rewardId;
    private RewardDetailHeadBean rewardHead;
    private View joinView;
    private RequestManager requestClient;
    private RewardApi rewardService;
    private Call<RewardIsJoinedBean> joinedRequest;
    private boolean joinable = true;

    /**
     * The login checker is taken at construction, so it is ready before onClick and shareReward
     * use it.
     */
    public RewardDetailActivity() {
        loginHelper = LoginManager.getLoginChecker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail_layout;
    }

    @Override
    protected void initView() {
        // The fragment is loaded before the click targets are bound; if the intent has no
        // RouterBundle, no fragment is created and rewardId stays null.
        readIntentAndLoadFragment();
        initServices();
        joinView = findViewById(R.id.reward_joinrl);
        View backView = findViewById(R.id.reward_back);
        View shareView = findViewById(R.id.reward_share);
        joinView.setOnClickListener(this);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    private void readIntentAndLoadFragment() {
        if (this.getIntent() != null) {
            // All page arguments travel inside the "RouterBundle" extra; without it the page shows
            // no fragment.
            Bundle argumentBundle = getIntent().getBundleExtra("RouterBundle");
            if (argumentBundle != null) {
                Serializable rewardHeadSer = argumentBundle.getSerializable("rewardDetailHeadBean");
                rewardId = argumentBundle.getString("srwid");
                if (rewardHeadSer != null && rewardHeadSer instanceof RewardDetailHeadBean) {
                    rewardHead = (RewardDetailHeadBean) rewardHeadSer;
                    // An explicit "srwid" wins; the head bean's id is used only when that string
                    // is null or empty.
                    if (StringUtils.isEmpty(rewardId)) {
                        rewardId = rewardHead.getSrwid();
                    }
                }
                // The fragment is created even when no head bean arrived; its
                // "rewardDetailHeadBean" argument is then null and only the id is passed.
                summaryFragment = new RewardDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("rewardDetailHeadBean", rewardHead);
                bundle.putSerializable("srwid", rewardId);
                summaryFragment.setArguments(bundle);
                // Gives the fragment a direct reference to this activity, alongside the
                // FinishCallback this class implements.
                summaryFragment.setActivity(this);
                if (summaryFragment != null) {
                    loadRootFragment(R.id.root_container, summaryFragment);
                }
            }
        }
    }

    // 初始化请求服务
    private void initServices() {
        // Registers for account changes; removeListener in onDestroy balances this call.
        AccountManager.getInstance().addListener(this);
        requestClient = NetServiceFactory.getInstance();
        rewardService = requestClient.create(RewardApi.class);
    }

    // 已登陆则校验是否参与过， =》 再做跳转页面
    private void checkAndJoinReward() {
        // Does nothing when logged out; onClick only gets here after loginHelper.checkLogin(this)
        // returned true, so this guard matters only if the session ends in between.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        //取消之前的请求
        if (joinedRequest != null) {
            joinedRequest.cancel();
        }
        // Stores the new call so that a later click or onDestroy can cancel it.
        joinedRequest = rewardService.getRewardStatus(rewardId);
        joinedRequest.enqueue(new NetCallback<RewardIsJoinedBean>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(RewardIsJoinedBean response) throws Exception {
                // A null response, like onFailed, ends the flow with no message to the user.
                if (response != null) {
                    // is_participated equal to 1 means the user already joined, and a toast asks
                    // them to delete their entry video first; any other value opens recording with
                    // this reward id attached.
                    if (response.getIs_participated() == 1) {
                        ToastUtils.showMessage(RewardDetailActivity.this, "你已经参与此悬赏，请删除参与视频后重试");
                    } else {
                        // 跳转到录制界面
                        if (StringUtils.isNotEmpty(rewardId)) {
                            // Navigation is skipped when rewardId is null or empty, because the
                            // record carries it as rewardId.
                            MpRecord mpRecord = new MpRecord();
                            mpRecord.rewardId = rewardId;
                            MpRecordNavigator.openRecordPage(RewardDetailActivity.this, mpRecord);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void onLogin(POUser user) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void finishPage() {
        // 供子fragment请求关闭此页面
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the status callback from showing a toast or opening the record page
        // after this activity is gone.
        if (joinedRequest != null) {
            joinedRequest.cancel();
        }
        AccountManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reward_joinrl) {
            // Only joining goes through the login check; share and back also work for guests.
            if (loginHelper.checkLogin(this)) {
                checkAndJoinReward();
            }
        } else if (id == R.id.reward_back) {
            finish();
        } else if (id == R.id.reward_share) {
            shareReward();
        }
    }

    /**
     * 打开分享页面
     */
    private void shareReward() {
        POShare shareObj = new POShare();
        shareObj.setTitle("我正在示例App参加悬赏活动，马上分钱，快来参加");
        // The shared link points at the H5 detail page for the same rewardId.
        shareObj.setLink_url(H5Urls.getRewardDetailUrl(rewardId));
        shareObj.setImg("http://qncdn.example/static2018/wap//comm/48x48@3x.png");
        // The description defaults to the app name from ConnectionUtils and is replaced by the
        // current user's nickname when logged in, e.g. 来自[nick].
        String desc = "来自" + "[" + ConnectionUtils.getString("app_name") + "]";
        if (AccountManager.getInstance()
                .isLogin()) {
            desc = "来自" + "[" + AccountManager.getInstance()
                    .getCurrentUser()
                    .getNick() + "]";
        }
        shareObj.setDesc(desc);
        ShareDialogLauncher.show(this, shareObj, loginHelper);
    }

    /**
     * False greys out the join button and makes it unclickable; true restores the yellow clickable
     * state. joinView is found in initView, so call this only after that has run.
     */
    public void setJoinEnabled(boolean enabled) {
        this.joinable = enabled;
        if (!joinable) {
            joinView.setClickable(false);
            joinView.setBackgroundColor(getResources().getColor(R.color.color_d3d3d8));
        } else {
            joinView.setClickable(true);
            joinView.setBackgroundColor(getResources().getColor(R.color.color_FFEB00));
        }
    }
}
