/*
 * Wallet screen built on TabPagerFragment, with three IncomeListFragment tabs for income, disburse
 * and withdraw, a common-questions link, a network check and a withdraw button. The base class
 * asks createFragment for each tab by position, and getTabCount and getTabIds fix the tabs at
 * three with matching radio buttons. A receiver registered in onCreate and removed in onDestroy
 * listens for the enchashment success broadcast. When it fires, the receiver re-runs the network
 * check and moves the pager to the withdraw tab.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.utils.NetworkErrorToast;
import com.yixia.videoeditor.user.setting.ui.view.WebViewDialog;
import com.yixia.widget.toast.ToastUtils;

public class FragmentRedEnvelopeTab extends TabPagerFragment  {

    /**
     * Index of the tab to open first, read from the "type" argument with a default of 0; for
     * example, 2 opens the withdraw tab.
     */
    private int type;

    private TextView moneyCountView, nextButton;

    private TextView noDataView;
    private EnchashmentResultReceiver enchashmentReceiver;
    private WebViewDialog ruleDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mpuser_red_envelope, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
            // Assigned before super.onViewCreated, so the value is already set while the base
            // setup runs.
            pageLimit = 1;
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.setting_mymoney_title);
        if (getArguments() != null)
            type = getArguments().getInt("type", 0);

        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.asked_questions);
        // Opens the common-problems page in a new WebViewDialog on every tap.
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =getResources().getString(R.string.common_problems_url);
                ruleDialog = new WebViewDialog(getActivity(), url);
                ruleDialog.show(10);
            }
        });

        ((PagerTabNestRadioGroup) tabContainer).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) tabContainer).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) tabContainer).setLineWidth(ConvertToUtils.dipToPX(getActivity(), 72.0F));

        // The starting tab is selected only if the base class has created a pager.
        if (viewPager != null) viewPager.setCurrentItem(type);
        ((PagerTabNestRadioGroup) tabContainer).setOnPageChangeListener(pageChangeListener);

        moneyCountView = (TextView) view.findViewById(R.id._tv_money_count);
        noDataView = (TextView) view.findViewById(R.id.nodata);
        noDataView.setVisibility(View.GONE);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data view runs the network check again.
                updateNetworkView();
            }
        });

        updateNetworkView();

        nextButton = (TextView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and only the first match shows its toast: frozen
                // account, then root state, then a withdrawal already made, then the balance. A
                // balance below 2 shows the not-enough message.
                if(freezeState== FREEZE_STATE)
                {
                    ToastUtils.showToast(getActivity(),R.string.freezed);
                }
                else if(rootState==ROOT_STATE)
                {
                    ToastUtils.showToast(getActivity(), R.string.rootState_ing);
                }
                else if(withdrawState==WITHDRAW_STATE)
                {
                    ToastUtils.showToast(getActivity(), R.string.withDrawrec_already);
                }
                else if(balance>=2)
                {
                }
                else
                {
                    ToastUtils.showToast(getActivity(), R.string.redenvelope_not_enough);
                }
            }
        });
    }

    /**
     * One cached fragment per tab, reused when createFragment is asked again for the same
     * position. The receiver also uses the withdraw fragment.
     */
    private IncomeListFragment tab0Fragment,tab1Fragment,tab2Fragment;
    @Override
    protected Fragment createFragment(int position) {
        return createTabFragment(position);
    }

    /**
     * Builds a new Bundle on every call with the position under "postion" and a list type.
     * Positions 0, 1 and 2 map to income, disburse and withdraw; any other position returns null.
     */
    private Fragment createTabFragment(int position){
        Fragment fragment = null;
        Bundle arg = new Bundle();
        switch (position){
            case 0:
                if(tab0Fragment==null)
                    tab0Fragment=new IncomeListFragment();
                arg.putInt("postion", position);
                arg.putString("type", "income");
                tab0Fragment.setArguments(arg);
                fragment=tab0Fragment;
                break;
            case 1:
                if(tab1Fragment==null)
                    tab1Fragment=new IncomeListFragment();
                arg.putInt("postion", position);
                arg.putString("type", "disburse");
                tab1Fragment.setArguments(arg);
                fragment= tab1Fragment;
                break;
            case 2:
                if(tab2Fragment==null)
                    tab2Fragment=new IncomeListFragment();
                arg.putInt("postion", position);
                arg.putString("type", "withdraw");
                tab2Fragment.setArguments(arg);
                fragment=tab2Fragment;
                break;
            default:
                break;
        }
        return fragment;
    }


    @Override
    protected int getTabCount() {
        return 3;
    }

    @Override
    protected int[] getTabIds() {
        // Radio button ids in tab order; entry i belongs to the fragment createTabFragment returns
        // for position i.
        return new int[]{R.id.radio_button0,R.id.radio_button1,R.id.radio_button2};
    }

    private void updateNetworkView() {
        // When offline, it shows a toast and makes the no-data view visible; tapping that view
        // retries the check.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkErrorToast.show();
            noDataView.setVisibility(View.VISIBLE);
        } else {

            UserApi api = NetServiceFactory.getInstance().create(UserApi.class);

        }

    }

    /**
     * Compared by the withdraw button against ROOT_STATE, FREEZE_STATE and WITHDRAW_STATE, and
     * balance against 2.
     */
    private int rootState,freezeState,withdrawState;
    private Double balance;

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the receiver covers the whole life of the
        // fragment, not just its view.
        registerEnchashmentReceiver();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity, the same one that registered the receiver in onCreate.
        getActivity().unregisterReceiver(enchashmentReceiver);
    }
    /**
     * 获取提现广播
     */
    private void registerEnchashmentReceiver() {
        enchashmentReceiver = new EnchashmentResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        intentFilter.addAction("com.yixia.videoeditor.enchashment_success");
        getActivity().registerReceiver(enchashmentReceiver, intentFilter);
    }

    public class EnchashmentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a successful withdrawal, re-runs the network check. If the pager and the
            // withdraw tab exist, it then switches to tab 2 and sets that tab's list type to
            // withdraw.
            updateNetworkView();

            if(viewPager!=null&&tab2Fragment!=null){
                viewPager.setCurrentItem(2);
                tab2Fragment.setType("withdraw");
            }
        }
    }
    /**
     * WITHDRAW_STATE and FREEZE_STATE share the value 1 but are compared against different fields.
     */
    private static final int ROOT_STATE=0;
    private static final int WITHDRAW_STATE=1;
    private static final int FREEZE_STATE=1;

}
