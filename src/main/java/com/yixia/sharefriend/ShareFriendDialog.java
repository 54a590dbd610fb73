/*
 * Shows a bottom-aligned list of the logged-in user's followers, where share recipients are
 * checked, plus a search header that switches the list to user search results. The tabType field
 * picks which source load-more pages and which list buildItems renders. Every load, check or
 * search change rebuilds the full item list and hands it to the load-more adapter as a diff. Picks
 * made on one tab are pinned above the other tab's list. Pressing send hands selectedUsers, suid
 * to nickname, to the listener and then dismisses.
 */
package com.yixia.sharefriend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mp_business.R;
import com.google.gson.Gson;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.my.PoFansBean;
import com.yixia.bean.search.user.UserSearchItemBean;
import com.yixia.recycler.diff.DataDiffCallback;
import com.yixia.recycler.agent.HolderAgent;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.sharefriend.adapter.FriendsAdapter;
import com.yixia.sharefriend.api.ShareFriendApi;
import com.yixia.sharefriend.holder.FriendHolder;
import com.yixia.sharefriend.holder.SearchHeader;
import com.yixia.sharefriend.itemdata.FriendsItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareFriendDialog extends Dialog {

    private Context context;
    private RecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private BaseLinearLayoutManager layoutManager;
    private SearchHeader scrollHelper;

    private ShareFriendApi shareApi;

    private int tabType = 0;//0粉丝 1查找
    /**
     * These hold the next page to request from each source, starting at 1. Each advances by one
     * only after a successful response.
     */
    private int fansPageIndex = 1;
    private int searchPageIndex = 1;
    private String searchKeyword;
    /**
     * Insertion order is kept, so the listener gets picks in the order they were checked. This
     * same map object is what the listener receives.
     */
    private Map<String, String> selectedUsers = new LinkedHashMap<>();//存储选中item
    /**
     * Items checked while tabType is 0, keyed by suid. buildItems pins them at the top of the
     * search list.
     */
    private Map<String, FriendsItemData> selectedFansItems = new ArrayMap<>();
    /**
     * Items checked while tabType is 1, keyed by suid. buildItems pins them at the top of the
     * follower list.
     */
    private Map<String, FriendsItemData> selectedFriendItems = new ArrayMap<>();
    private List<CommonUserBean> fansUsers = new ArrayList<>();
    private List<UserSearchItemBean> searchUsers = new ArrayList<>();
    /**
     * Held so that a new request of the same kind can cancel the one still in flight.
     */
    protected Call<PoFansBean> fansRequest;
    protected Call<List<UserSearchItemBean>> searchRequest;
    private TextView sendView;
    private Gson gson = new Gson();
    private RequestManager netClient;
    private int decorCount;

    @Override
    public void dismiss() {
        // Cancels the client's pending requests before the dialog closes.
        netClient.cancelAll();

        if (recyclerView != null) {

            if (scrollHelper != null) {
                scrollHelper.hideKeyboard();
            }
            // When the view exists, the real dismissal waits 100 ms after the header is asked to
            // hide the keyboard.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realDismiss();
                }
            }, 100);
        } else {
            realDismiss();
        }
    }

    /**
     * Closes the dialog directly, skipping the request cancelling and keyboard handling done in
     * dismiss.
     */
    public void realDismiss() {
        super.dismiss();
    }

    public interface OnSelectListener {
        void onSelected(Map<String, String> usernames);
    }

    private OnSelectListener selectListener;

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public ShareFriendDialog(@NonNull Context context) {
        super(context, R.style.ListDialog);
        setContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View fansDialogView = LayoutInflater.from(context).inflate(R.layout.mpfeed_dialog_share_feed, null);

        setContentView(fansDialogView);
        setDialogWidth();
        setCanceledOnTouchOutside(true);

        netClient = NetServiceFactory.getInstance();
        // The API is created from the same client whose requests dismiss cancels through
        // cancelAll.
        shareApi = netClient.create(ShareFriendApi.class);

        recyclerView = (RecyclerView) fansDialogView.findViewById(R.id.mRecyclerView);
        sendView = (TextView) fansDialogView.findViewById(R.id.tv_send);


        FriendsAdapter friendsAdapter = new FriendsAdapter();

        // loadmore
        adapter = new LoadMoreAdapter(friendsAdapter);
        adapter.setDiffCallBack(new DataDiffCallback());
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        // The load-more footer stays hidden until followers are in place, either from the cache in
        // initData or from a full page in loadFans.
        adapter.setLoadMoreShown(false);

        layoutManager = new BaseLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        scrollHelper = new SearchHeader(recyclerView);
        scrollHelper.setOnSearchListener(new SearchHeader.OnSearchListener() {
            @Override
            public void onSearch(String searchKeyword) {
                onSearchChanged(searchKeyword);
            }
        });
        // The search header sits above the friend rows as a header holder, and its search callback
        // forwards the keyword to onSearchChanged.
        decorCount = adapter.addHeaderHolder(scrollHelper);

        recyclerView.setAdapter(adapter);

        // Paging follows the current tab. Tab 0 fetches the next follower page, and tab 1 fetches
        // the next page for the stored keyword.
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                switch (tabType) {
                    case 0:
                        loadFans();
                        break;
                    case 1:
                        loadSearchResults();
                        break;
                    default:
                        break;
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    // The live selection map is passed here, not a copy.
                    selectListener.onSelected(selectedUsers);
                }
                dismiss();
            }
        });

        HolderAgent itemAgent = new HolderAgent(recyclerView, friendsAdapter);
        // Check events arrive through the FriendHolder that HolderAgent returns for this adapter.
        FriendHolder userViewHolder = (FriendHolder) itemAgent.getOrCreateHolder(FriendHolder.class);
        userViewHolder.setOnCheckListener(new FriendHolder.OnCheckListener() {
            @Override
            public void onChecked(FriendsItemData itemData) {
                // An item with an empty suid is ignored, though the send button state is still
                // recomputed. Otherwise the item is kept in the current tab's map, so it can be
                // pinned after a tab switch, and the list is rebuilt to show the new check state.
                if (StringUtils.isNotEmpty(itemData.getSuid())) {
                    switch (tabType) {
                        case 0:
                            selectedFansItems.put(itemData.getSuid(), itemData);
                            break;
                        case 1:
                            selectedFriendItems.put(itemData.getSuid(), itemData);
                            break;
                        default:
                            break;
                    }

                    selectedUsers.put(itemData.getSuid(), itemData.getUserNick());
                    List<BaseItemData> items = buildItems();
                    adapter.applyDiffData(items);
                }

                // Send is enabled only while at least one user is selected.
                if (selectedUsers.size() > 0) {
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }

            @Override
            public void onUnchecked(FriendsItemData itemData) {
                if (StringUtils.isNotEmpty(itemData.getSuid())) {
                    // Only the selection entry is removed. The per-tab maps keep the item, so a
                    // pinned pick from the other tab stays listed, unchecked, until
                    // onSearchChanged prunes that map.
                    selectedUsers.remove(itemData.getSuid());
                    List<BaseItemData> items = buildItems();
                    adapter.applyDiffData(items);
                }

                if (selectedUsers.size() > 0) {
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }
        });

        fansDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        initData();
    }

    private void initData() {
        // Followers fetched by an earlier dialog are reused from the process-wide cache,
        // continuing at its stored next page. Only when the cache is empty is a first request
        // sent.
        List<CommonUserBean> fansList = FollowUserCache.getInstance().getUsers();
        if (fansList != null && fansList.size() > 0) {
            fansPageIndex = FollowUserCache.getInstance().getPageIndex();
            fansUsers.clear();
            fansUsers.addAll(fansList);
            List<BaseItemData> items = buildItems();
            adapter.applyDiffData(items);
            adapter.setLoadMoreShown(true);
        } else {
            loadFans();
        }
    }


    public void setDialogWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

    /**
     * Builds fresh rows for the current tab: first copies of the picks made on the other tab, then
     * this tab's users minus those picks, each checked when its suid is in selectedUsers. Example:
     * on tab 0 with user B picked during search, followers [A, B, C] give [B checked, A, C].
     */
    public List<BaseItemData> buildItems() {
        List<BaseItemData> items = new ArrayList<>();

        switch (tabType) {
            case 0:
                if (selectedFriendItems.size() > 0) {
                    for (FriendsItemData itemData : selectedFriendItems.values()) {
                        // A copy is flagged, so setCheck never alters the item stored in the
                        // selection map.
                        FriendsItemData item = copyItem(itemData);
                        item.setCheck(selectedUsers.get(itemData.getSuid()) != null);
                        items.add(item);
                    }

                }
                for (CommonUserBean userBean : fansUsers) {
                    if (selectedFriendItems.containsKey(userBean.getSuid())) {
                        continue;
                    }
                    FriendsItemData item = new FriendsItemData();
                    item.setSuid(userBean.getSuid());
                    item.setUserNick(userBean.getNick());
                    item.setUserDesc(userBean.getDesc());
                    item.setUserIconUrl(userBean.getAvatar());
                    item.setCheck(selectedUsers.get(item.getSuid()) != null);
                    item.setSinaV(userBean.getV());
                    items.add(item);
                }
                break;
            case 1:

                if (selectedFansItems.size() > 0) {
                    for (FriendsItemData itemData : selectedFansItems.values()) {
                        FriendsItemData item = copyItem(itemData);
                        item.setCheck(selectedUsers.get(itemData.getSuid()) != null);
                        items.add(item);
                    }

                }

                for (UserSearchItemBean userBean : searchUsers) {
                    if (selectedFansItems.containsKey(userBean.getSuid())) {
                        continue;
                    }
                    FriendsItemData item = new FriendsItemData();
                    item.setSuid(userBean.getSuid());
                    item.setUserNick(userBean.getNick());
                    item.setUserDesc(userBean.getDesc());
                    item.setUserIconUrl(userBean.getAvatar());
                    item.setCheck(selectedUsers.get(item.getSuid()) != null);
                    item.setSinaV(userBean.getV());
                    items.add(item);
                }
                break;
            default:
                break;
        }

        return items;
    }

    /**
     * Does nothing without a logged-in suid. Otherwise it requests 20 followers per page at
     * fansPageIndex and replaces any request still in flight.
     */
    public void loadFans() {
        String loginSuid = AccountManager.getInstance().getSuid();
        if (!StringUtils.isEmpty(loginSuid)) {
            if (fansRequest != null) {
                fansRequest.cancel();
            }

            fansRequest = shareApi.getFans(loginSuid, 20, fansPageIndex);
            fansRequest.enqueue(new ResultCallback<PoFansBean>() {
                @Override
                public void onComplete(PoFansBean poFansBean) throws Exception {
                    List<CommonUserBean> userBeanList = poFansBean.getList();
                    // The index advances before being cached, so the cache holds the next page to
                    // request, which initData later resumes from.
                    fansPageIndex++;

                    FollowUserCache.getInstance().appendUsers(fansPageIndex,userBeanList);

                    fansUsers.addAll(userBeanList);

                    // An empty page turns paging off. A full page of 20 leaves it on, while a
                    // shorter page, such as 13 users, marks the end.
                    if (fansUsers.size() > 0 && userBeanList.size() > 0) {

                        List<BaseItemData> items = buildItems();

                        adapter.applyDiffData(items);

                        if (userBeanList.size() >= 20) {
                            adapter.setLoadMoreShown(true);
                            adapter.setLoadMoreEnabled(true);
                        } else {
                            adapter.setLoadMoreShown(false);
                            adapter.setLoadMoreEnabled(false);
                        }
                    } else {
                        adapter.setLoadMoreShown(false);
                        adapter.setLoadMoreEnabled(false);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    super.onFailed(t);
                    // On failure paging stops, and fansPageIndex is left unchanged.
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                }
            });
        }
    }

    private void onSearchChanged(String s) {
        // An empty keyword returns to the follower view. The keyword is kept, search results are
        // cleared, and searchPageIndex is reset.
        if (StringUtils.isEmpty(s)) {
            if (searchRequest != null) {
                searchRequest.cancel();
            }
            searchUsers.clear();
            searchPageIndex = 1;
            tabType = 0;
            // Search-tab picks that were later unchecked are dropped, so only still-selected ones
            // get pinned above the followers.
            Iterator<Map.Entry<String, FriendsItemData>> sps = selectedFriendItems.entrySet().iterator();
            while (sps.hasNext()) {
                Map.Entry<String, FriendsItemData> item = sps.next();
                if (item.getValue() != null && selectedUsers.get(item.getValue().getSuid()) == null) {
                    sps.remove();
                }
            }
            List<BaseItemData> items = buildItems();
            adapter.applyDiffData(items);
            // Follower paging resumes only if some followers were loaded before.
            if (fansUsers.size() > 0) {
                adapter.setLoadMoreShown(true);
                adapter.setLoadMoreEnabled(true);
            } else {
                adapter.setLoadMoreShown(false);
            }
        } else {
            tabType = 1;
            // Follower-tab picks that were later unchecked are likewise dropped before the rest
            // are pinned above the search results.
            Iterator<Map.Entry<String, FriendsItemData>> ssps = selectedFansItems.entrySet().iterator();
            while (ssps.hasNext()) {
                Map.Entry<String, FriendsItemData> item = ssps.next();
                if (item.getValue() != null && selectedUsers.get(item.getValue().getSuid()) == null) {
                    ssps.remove();
                }
            }
            // A new keyword restarts at page 1 with an empty list. Repeating the current keyword
            // keeps the results and loads its next page.
            if (!StringUtils.equals(s, searchKeyword)) {
                searchPageIndex = 1;
                searchUsers.clear();
                adapter.setLoadMoreShown(false);
            }

            searchKeyword = s;

            loadSearchResults();
        }
    }

    /**
     * Fetches one page of 20 for searchKeyword at searchPageIndex, cancelling the previous search
     * first. The API takes page before size here, unlike getFans.
     */
    private void loadSearchResults() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        searchRequest = shareApi.searchUsers(searchKeyword, searchPageIndex, 20);
        searchRequest.enqueue(new ResultCallback<List<UserSearchItemBean>>() {
            @Override
            public void onComplete(List<UserSearchItemBean> userBeanList) throws Exception {
                searchUsers.addAll(userBeanList);
                List<BaseItemData> items = buildItems();
                adapter.applyDiffData(items);

                if (userBeanList.size() >= 20) {
                    adapter.setLoadMoreState(true, true);
                } else {
                    adapter.setLoadMoreState(false, false);
                }
                // Because the index advances only after success, a failed page is requested again
                // on the next attempt.
                searchPageIndex++;
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                adapter.setLoadMoreState(false, false);
            }
        });
    }


    private FriendsItemData copyItem(FriendsItemData src) {
        // Makes a deep copy through a JSON round trip with the shared Gson, so buildItems can set
        // the check flag without touching the item kept in a selection map.
        return gson.fromJson(gson.toJson(src), FriendsItemData.class);
    }

}
