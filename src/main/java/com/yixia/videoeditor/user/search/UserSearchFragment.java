/*
 * Builds a searchable user list. The input's text watcher feeds the trimmed text to search, which
 * resets to page 1 and calls requestData; load-more calls requestData again for the next page.
 * Results accumulate in items, which is handed to the LoadMoreAdapter after each response, and
 * page moves forward only on success. searchRequest tracks a single call: each new request cancels
 * the one before, and onDestroyView cancels through the request manager.
 */
package com.yixia.videoeditor.user.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.videoeditor.text.FeedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户搜索页：输入框的文字每变一次就按昵称重新搜索，结果分页加载。点击结果交给
 * OnUserClickListener，没有设置时进入该用户的个人页
 */
public class UserSearchFragment extends BaseFragment {
    /**
     * Sent as count; a response of this size is taken as a sign that more pages exist.
     */
    private static final int PAGE_SIZE = 20;

    private View rootView;
    private EditText searchInput;
    private TextView emptyView;
    private LoadMoreAdapter adapter;
    private List<BaseItemData> items = new ArrayList<>();

    private RequestManager netService;
    private UserSearchApi searchApi;
    private Call<List<UserSearchResult>> searchRequest;

    /**
     * Starts empty, so clearing the input before any search is a no-op in search.
     */
    private String keyword = "";
    /**
     * Next page to request: 1 before any result, then incremented after each successful response.
     */
    private int page = 1;

    private OnUserClickListener onUserClickListener;

    /**
     * Replaces the default action of a tap on a result (opening the user's page).
     */
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpuser_user_search_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field so onDestroyView can cancel through it.
        netService = NetServiceFactory.getInstance();
        searchApi = netService.create(UserSearchApi.class);

        searchInput = (EditText) findView(view, R.id.user_search_input);
        emptyView = (TextView) findView(view, R.id.user_search_empty);
        RecyclerView recyclerView = (RecyclerView) findView(view, R.id.user_search_list);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getActivity()));
        BaseItemAdapter userAdapter = new BaseItemAdapter() {
            @Override
            public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
                // Each holder's listener forwards to clickUser, which reads onUserClickListener at
                // tap time, so a listener set later still applies to existing rows.
                return new UserSearchHolder(parent, new OnUserClickListener() {
                    @Override
                    public void onClickUser(UserSearchResult result) {
                        clickUser(result);
                    }
                });
            }
        };
        adapter = new LoadMoreAdapter(userAdapter);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(adapter);
        // Load-more asks for the current keyword at the current page, which already points past
        // the last loaded page.
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so adding or removing spaces at the ends does not start a new
                // search.
                search(s.toString().trim());
            }
        });
    }

    /**
     * A new keyword starts again from page 1; an empty one clears the list and sends nothing.
     */
    private void search(String q) {
        // An unchanged keyword keeps both the list and any request in flight.
        if (StringUtils.equals(q, keyword)) {
            return;
        }
        keyword = q;
        page = 1;
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        // The empty view is hidden too, so a cleared field shows a blank list rather than the
        // no-results message.
        if (StringUtils.isEmpty(q)) {
            items.clear();
            adapter.applyDiffData(items);
            adapter.setLoadMoreState(false, false);
            emptyView.setVisibility(View.GONE);
            return;
        }
        requestData();
    }

    private void requestData() {
        // Only the latest request is answered: a cancelled call gets onCancel and nothing more.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        // keyword and page are read when the call is built, so a load-more after a new search asks
        // for the new keyword's page.
        searchRequest = searchApi.searchUsers(keyword, page, PAGE_SIZE);
        searchRequest.enqueue(new ResultCallback<List<UserSearchResult>>() {
            @Override
            public void onComplete(List<UserSearchResult> result) throws Exception {
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    items.clear();
                }
                if (result != null) {
                    items.addAll(result);
                }
                adapter.applyDiffData(items);
                // A full page means there may be more.
                boolean hasMore = result != null && result.size() >= PAGE_SIZE;
                adapter.setLoadMoreState(hasMore, hasMore);
                emptyView.setText(R.string.user_search_empty);
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                // Example with PAGE_SIZE 20: page 1 returning 20 users turns load-more on and page
                // becomes 2; page 2 returning 7 appends them and turns it off. A null result
                // counts as an empty page.
                page++;
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                adapter.setLoadMoreState(false, false);
                // page is advanced only after a success, so load-more asks for the same page again.
                if (items.isEmpty()) {
                    emptyView.setText(R.string.user_search_failed);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void clickUser(UserSearchResult user) {
        if (user == null) {
            return;
        }
        // A listener set through setOnUserClickListener takes precedence; otherwise a result
        // without a suid is ignored.
        if (onUserClickListener != null) {
            onUserClickListener.onClickUser(user);
        } else if (StringUtils.isNotEmpty(user.getSuid())) {
            FeedUtils.openUserPage(getContext(), this, user.getSuid());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending search once the view is gone.
        if (netService != null) {
            netService.cancelAll();
        }
    }
}
