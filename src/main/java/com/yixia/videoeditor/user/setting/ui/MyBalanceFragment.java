/*
 * Shows the current account balance under a title bar, with links to the bill list, the withdrawal
 * page and a common-questions web dialog. Views and click handlers are wired once in
 * onViewCreated. Each onResume then starts an account-info request, and its amount is parsed as a
 * Double and written to the balance text. No request is sent when the network is down (a toast is
 * shown instead) or when no user is logged in.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.mpuser.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.utils.NetworkErrorToast;
import com.yixia.videoeditor.user.setting.ui.po.MyBalanceBeans;
import com.yixia.videoeditor.user.setting.ui.view.WebViewDialog;

/**
 * 我的余额
 */
public class MyBalanceFragment extends TitleBarFragment {

    private TextView balanceCountView;
    private TextView nextButton;
    private TextView questionsView;
    private WebViewDialog questionDialog;
    private Call<MyBalanceBeans> balanceRequest;

    /** 余额 */
    private Double balance = 0.00;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_red_envelope_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setTitleRes(R.string.setting_mymoney_title);
        // titleRightText is inherited from TitleBarFragment. Here it becomes the bill entry, which
        // opens the bill list in a web view through the router.
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("账单");
        titleRightText.setTextColor(getResources().getColor(R.color.color_24242C));
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转账单
                new YxRouter().createRouterService(getContext(), WebRouterApi.class)
                        .goWebView("http://203.0.113.8:8080/app/withdraw/list");
            }
        });
    }



    /**
     * Looks up the balance text and wires the withdraw button and the questions link. It must run
     * before setBalance, which writes into balanceCountView.
     */
    private void bindViews(View view){
        balanceCountView = view.findViewById(R.id.red_money_count_tv);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal page in a web view hosted by the named fragment class,
                // using the activity as context.
                new YxRouter().createRouterService(getActivity(), WebRouterApi.class)
                        .goWebView("com.yixia.videoeditor.user.burse.FragmentBurseWeb","http://203.0.113.8:8080/app/withdraw");
            }
        });
        questionsView = view.findViewById(R.id.tv_questions);
        questionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The questions URL comes from string resources, and each tap builds a new dialog
                // that replaces questionDialog.
                String common_problems_url = getResources().getString(R.string.common_problems_url);
                questionDialog =   new WebViewDialog(getActivity(),
                        common_problems_url);
                questionDialog.show(10);
            }
        });
    }

    /**
     * 设置余额
     */
    protected void setBalance(Double balance){
        // Stores the value and shows it with Double.toString, so 12.5 appears as "12.5" and 3.0 as
        // "3.0", not as a two-decimal amount.
        this.balance = balance;
        balanceCountView.setText(Double.toString(balance));
    }

    private void loadBalance(){
        // Without a network the user gets a toast and the previous balance stays on screen.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkErrorToast.show();
            return;
        }
        UserApi mUserService = NetServiceFactory.getInstance().create(UserApi.class);
        if (AccountManager.getInstance() == null || AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        balanceRequest = mUserService.getAccountInfo();
        balanceRequest.enqueue(new ResultCallback<MyBalanceBeans>() {
            @Override
            public void onComplete(MyBalanceBeans balanceBeans) throws Exception {
                handleResult(balanceBeans);
            }

            // A null body is ignored. An amount that Double.valueOf cannot parse is caught, so the
            // old balance stays.
            public void handleResult(MyBalanceBeans balanceBeans) throws Exception{
                if (balanceBeans != null) {
                    try {
                        setBalance(Double.valueOf(balanceBeans.getAmount()));
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // A failure only runs the base handling and logs the message; the displayed
                // balance is left as it was.
                super.onFailed(e);
                Log.e("MM","getMyBalance body=" + e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is re-fetched every time the fragment resumes, such as after returning from
        // the withdrawal page.
        loadBalance();
    }
}
