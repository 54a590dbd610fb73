/*
 * Base for paged lists of users shown in a pull-to-refresh RecyclerView. The target suid comes
 * from the fragment arguments in onCreate. onViewCreated registers on EventBus, calls the subclass
 * loadData hook, builds the UserApi client and the adapters, and triggers the first requestData.
 * Subclasses implement requestData and advance page themselves: pull-to-refresh resets page to 1
 * and load-more calls requestData again. Follow-button callbacks and RelationEventBean events both
 * rewrite items and refresh the adapter; onDestroyView unregisters and cancels pending requests.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.account.AccountManager;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.my.PoFansBean;
import com.yixia.mpuser.R;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.utils.RelationHelper;
import com.yixia.videoeditor.user.mine.adapter.FollowUserAdapter;
import com.yixia.videoeditor.user.mine.decoration.GridSpacingDecoration;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserListFragment extends BaseFragment implements View.OnClickListener, RelationHelper.RelationCallback {
    protected LoadMoreAdapter adapter;
    protected String suid;
    protected TextView noDataView;
    protected Call<PoFansBean> fansRequest;
    protected FollowUserAdapter userAdapter;
    /**
     * Backing list for the adapter; relation updates edit its CommonUserBean entries in place.
     */
    protected List<BaseItemData> items = new ArrayList<>();
    protected UserApi userApi;
    protected RequestManager netService;

    /**
     * 1-based page number; pull-to-refresh resets it to 1, and nothing in this class advances it.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected View rootView;

    protected MpPtrFrameLayout ptrLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRelationEvent(RelationEventBean eventBean) {
        if (CollectionUtils.isNotEmpty(items)) {
            boolean hasChange = false;
            for (BaseItemData item : items) {
                if (item instanceof CommonUserBean) {
                    // hasChange turns true for any CommonUserBean item, not only the matching one,
                    // so applyDiffData runs whenever the list holds at least one user. A follow
                    // sets relation to 1 and an unfollow sets it to 0.
                    hasChange = true;
                    if (StringUtils.equals(eventBean.getSuid(), ((CommonUserBean) item).getSuid())) {
                        ((CommonUserBean) item).setRelation(eventBean.isB() ? 1 : 0);
                    }
                }
            }
            if (hasChange) {
                adapter.applyDiffData(items);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            suid = getArguments().getString("suid");
        }
    }

    @Override
    public void onViewCreated(View arg0, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(arg0, savedInstanceState);
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Runs before the list and the network client exist, so loadData in a subclass cannot rely
        // on userApi or adapter yet.
        initNoData();
        initTitleBack();
        ptrLayout = (MpPtrFrameLayout) arg0.findViewById(R.id.mpptr_layout);
        ptrLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void load() {
                // A refresh starts over from the first page before requesting.
                page = 1;
                requestData();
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
        });
        netService = NetServiceFactory.getInstance();
        // Created before the first requestData call below.
        userApi = netService.create(UserApi.class);
        RecyclerView recycleview = (RecyclerView) arg0.findViewById(R.id.recycleview);
        recycleview.addItemDecoration(new GridSpacingDecoration(getContext()));
        BaseLinearLayoutManager manager = new BaseLinearLayoutManager(getActivity());
        userAdapter = new FollowUserAdapter(getActivity(), this, getParentPage());
        recycleview.setLayoutManager(manager);
        adapter = new LoadMoreAdapter(userAdapter);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recycleview.setAdapter(adapter);
        // First load; the load-more listener attached next also calls requestData.
        requestData();
        adapter.setOnLoadMoreListener((new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        }));
    }

    protected BaseFragment getParentPage() {
        // Throws ClassCastException if the parent fragment is not a BaseFragment, and returns null
        // when there is no parent.
        return (BaseFragment) getParentFragment();
    }

    public abstract void requestData();

    private void initTitleBack() {
        View view = findView(rootView, R.id.title_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops back when a previous fragment exists; otherwise it finishes the host
                    // activity.
                    if (UserListFragment.this.getPreFragment() != null) {
                        pop();
                    } else {
                        ActivityCompat.finishAfterTransition(_mActivity);
                    }
                }
            });
        }
    }

    private void initNoData() {
        noDataView = (TextView) findView(rootView, R.id.nodata);
        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (netService != null) {
            // cancelAll drops pending requests made through this client.
            netService.cancelAll();
        }
    }

    protected boolean isSelfPage() {
        // An empty or missing suid counts as the viewer's own page.
        return TextUtils.isEmpty(suid) ? true : StringUtils.equals(suid, AccountManager.getInstance().getSuid());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleLeft) {
            pop();
        }
    }

    @Override
    public void onRelationResult(int position, String suid, int relation) {
        // Updates only the row at position; any exception, such as a position out of range or an
        // item that is not a CommonUserBean, is swallowed and the list stays unchanged.
        try {
            CommonUserBean user = (CommonUserBean) items.get(position);
            user.setRelation(relation);
            adapter.notifyItemChanged(position);
        } catch (Exception e) {

        }
    }
}
