/*
 * Shows the user's blocked accounts in a paged, pull-to-refresh list and lets the user unblock one
 * after a confirmation dialog. onViewCreated sets up the views and calls loadFirstPage.
 * Pull-to-refresh also calls loadFirstPage, and the LoadMoreAdapter footer calls loadNextPage.
 * Both write into the shared items list and reuse the single blacklistCall slot, cancelling the
 * previous request first. An unblock removes the entry from items only after the server confirms
 * it. showContent and showEmpty switch between the list and the empty view, and outstanding
 * requests are cancelled through requestHandle when the view is destroyed.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.mpuser.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.recycler.loadmore.LoadMoreAdapter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.ptr.MpPtrFrameLayout;
import com.yixia.video.videoeditor.uilibs.ptr.SimplePtrLoadCallBack;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;
import com.yixia.videoeditor.user.setting.ui.api.UserApi;
import com.yixia.videoeditor.user.setting.ui.po.BlackBean;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.widget.dialog.ConfirmDialog;
import com.yixia.widget.load.LoadingController;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BlacklistFragment extends TitleBarFragment implements View.OnClickListener {

    /**
     * Request manager from NetServiceFactory; it creates the UserApi used for paging, and
     * onDestroyView calls cancelAll on it.
     */
    private RequestManager requestHandle;
    private UserApi blacklistApi;
    /**
     * Most recent page request; loadFirstPage and loadNextPage cancel whatever is stored here
     * before they issue a new one.
     */
    private Call<List<BlackBean>> blacklistCall;
    private LoadingController loadingHelper;

    private FrameLayout rootLayout;
    protected MpPtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    //recyclerView相关
    private List<BaseItemData> items = new ArrayList<>();
    BlacklistAdapter adapter2;
    /**
     * Wraps adapter2 to add the loading and load-end footer rows; it receives the whole items list
     * on every applyDiffData call.
     */
    private LoadMoreAdapter adapter;
    /**
     * Number of the next page to request, starting at 1. A successful first page always moves it
     * to 2. After that it advances once per non-empty next page, e.g. 1 → 2 after the first page,
     * then 3 after the next.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request; loadFirstPage compares the first page's size with the literal 20,
     * which equals this value.
     */
    private int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // a container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.mpuser_black_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.setting_blacklist_title);
        // Runs before loadFirstPage because the first-page success callback calls
        // refreshLayout.loadEnd without a null check.
        bindRefresh(view);
        rootLayout = (FrameLayout) findView(view, R.id.mpuser_blacklist_root);
        // Attached to rootLayout; it drives the loading and network-error states used by
        // showLoading, showContent, showEmpty and the first-page failure handler.
        loadingHelper = new LoadingController(_mActivity, rootLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        adapter2 = new BlacklistAdapter();
        emptyView = (FrameLayout) view.findViewById(R.id.nodata);
        recyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));
        adapter = new LoadMoreAdapter(adapter2);
        // The load-more footer stays hidden and disabled until a first page of full size suggests
        // more rows exist.
        adapter.setLoadMoreShown(false);
        adapter.setLoadMoreEnabled(false);
        adapter.setItemSpans(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        recyclerView.setAdapter(adapter);
        requestHandle = NetServiceFactory.getInstance();
        blacklistApi = requestHandle.create(UserApi.class);
        showLoading();
        loadFirstPage();
        //添加分页加载监听器
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void bindRefresh(View rootView) {
        refreshLayout = (MpPtrFrameLayout) rootView.findViewById(R.id.back_layout_ptr);
        refreshLayout.setPtrLoadCallBack(new SimplePtrLoadCallBack() {
            @Override
            public void loadBefore() {

            }

            @Override
            public void load() {
                // Resets paging; loadFirstPage resets it as well, so a refresh always restarts at
                // page 1 and replaces the list.
                pageIndex = 1;
                loadFirstPage();
            }

            @Override
            public void loadAfter() {

            }
        });
    }

    public void loadFirstPage() {
        pageIndex = 1;
        // Cancels any first-page or next-page request still in flight, so only this call owns
        // blacklistCall.
        if (blacklistCall != null) {
            blacklistCall.cancel();
        }
        blacklistCall = blacklistApi.getBlackList(pageIndex, pageSize);
        blacklistCall.enqueue(new ResultCallback<List<BlackBean>>() {
            @Override
            public void onComplete(List<BlackBean> list) throws Exception {
                refreshLayout.loadEnd();
                // Advances even when the page is empty, so the next loadNextPage would ask for
                // page 2.
                pageIndex++;
                if (null != list && list.size() > 0) {
                    showContent();
                } else {
                    showEmpty();
                }
                // The first page replaces the list rather than appending to it, so a refresh drops
                // rows added by earlier next-page loads. A null reply leaves items empty.
                items.clear();
                if (null != list) {
                    items.addAll(list);
                }
                adapter.applyDiffData(items);
                // A full page means more rows may follow. For example, 20 rows enable load-more
                // with pageIndex now 2, while 7 rows disable it.
                if (CollectionUtils.size(list) == 20) {
                    adapter.setLoadMoreShown(true);
                    adapter.setLoadMoreEnabled(true);
                } else {
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (refreshLayout != null) {
                    refreshLayout.loadEnd();
                }
                // A network failure shows the controller's network-error state. Any other failure
                // shows the empty view, but only while pageIndex is still 1.
                if (throwable instanceof NetWorkInvalidException) {
                    loadingHelper.showNetworkError();
                } else {
                    if (pageIndex == 1) {
                        showEmpty();
                    }
                }
            }
        });
    }

    /**
     * Requests page pageIndex and appends it. Unlike loadFirstPage, it neither resets pageIndex
     * nor switches between the empty view and the list.
     */
    public void loadNextPage() {
        if (blacklistCall != null) {
            blacklistCall.cancel();
        }
        blacklistCall = blacklistApi.getBlackList(pageIndex, pageSize);
        blacklistCall.enqueue(new ResultCallback<List<BlackBean>>() {
            @Override
            public void onComplete(List<BlackBean> list) throws Exception {
                // Only a non-empty page advances pageIndex and keeps load-more on. An empty or
                // null reply turns the footer off, which ends paging until the next refresh.
                if (null != list && list.size() > 0) {
                    pageIndex++;
                    items.addAll(list);
                    adapter.applyDiffData(items);
                    adapter.setLoadMoreShown(true);
                    adapter.setLoadMoreEnabled(true);

                } else {
                    adapter.setLoadMoreShown(false);
                    adapter.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                Log.e("MM", "getLikedListApi onFailed" + throwable.getLocalizedMessage());
                // A failed page also turns load-more off; pageIndex is unchanged, and a refresh
                // restarts from page 1.
                adapter.setLoadMoreShown(false);
                adapter.setLoadMoreEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.status)
        {
            // Expects the clicked view's tag to hold the row position as an Integer.
            int position=(int)v.getTag();
            if(getContext()!=null)
                confirmRemove(getContext(),position);
        }
    }
    /**
     * Looks up the row in items by position and shows a confirm dialog. Only the positive button
     * sends unblockUser with the bean's suid, and rows without a suid get no dialog.
     */
    private void confirmRemove(Context context,final int position){
        final BlackBean bean= (BlackBean) items.get(position);
        if(bean!=null&& StringUtils.isNotEmpty(bean.suid)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    NetServiceFactory.getInstance().create(UserApi.class).unblockUser(bean.suid).enqueue(new ResultCallback<String>() {
                        @Override
                        public void onComplete(String s) throws Exception {
                            ToastUtils.showToast(getString(R.string.remove_blackuser_message));
                            // Removes the row by reference rather than by index, so the right row
                            // goes even if positions changed during the request. If the list
                            // becomes empty, the empty view is shown.
                            items.remove(bean);
                            adapter.applyDiffData(items);
                            if (items.isEmpty())
                                showEmpty();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            super.onFailed(throwable);
                            // On failure the row stays in the list and only a generic error toast
                            // appears.
                            ToastUtils.showToast(getString(R.string.operation_error));
                        }


                    });
                }
            };
            ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(context)
                    .setTitle(context.getString(R.string.delete_block_user_title)).setNegativeButton(context.getString(R.string.block_user_canle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(context.getString(R.string.block_user_confirm), listener)
                    .create();
            // Touching outside the dialog does not close it; the user has to pick one of the
            // buttons.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }
    }

    /**
     * Opens the blocked user's profile, passing suid and nick under keys of the same names; a null
     * bean does nothing.
     */
    private void openUserProfile(BlackBean bean) {
        if (bean != null) {
            OtherPageFragment fragment = new OtherPageFragment();
            Bundle args = new Bundle();
            args.putString("suid", bean.suid);
            args.putString("nick", bean.nick);
            fragment.setArguments(args);
            start(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        // Callbacks in this class touch refreshLayout, the adapter and the view states, so
        // outstanding requests are cancelled when those views go away.
        super.onDestroyView();
        if (requestHandle != null) {
            requestHandle.cancelAll();
        }
    }


    private void showLoading() {
        loadingHelper.showLoading();
    }

    /**
     * Hides the loading overlay and shows the list in place of the empty view.
     */
    private void showContent() {
        loadingHelper.hideLoading();
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The list is hidden here; showContent makes it visible again.
     */
    private void showEmpty() {
        loadingHelper.hideLoading();
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Returns the same holder type for every row regardless of itemType; every item is expected to
     * be a BlackBean from the shared list.
     */
    class BlacklistAdapter extends BaseItemAdapter {

        @Override
        public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int itemType) {
            return new BlacklistViewHolder(parent);
        }

        private class BlacklistViewHolder extends ItemHolder {
            public ImageView verifiedIcon;
            public MpImageView avatarView;
            public TextView nicknameView;
            public TextView summaryView;
            public View statusButton;

            public BlacklistViewHolder(View parent) {
                // The parent view is cast to ViewGroup and mpuser_list_item_blacklist is inflated
                // into it.
                super((ViewGroup) parent, R.layout.mpuser_list_item_blacklist);
            }

            @Override
            protected void initView() {
                verifiedIcon = (ImageView) itemView.findViewById(R.id.icon_sina_v);
                avatarView = (MpImageView) itemView.findViewById(R.id.icon);
                nicknameView = (TextView) itemView.findViewById(R.id.nickname);
                summaryView = (TextView) itemView.findViewById(R.id.summary);
                statusButton = itemView.findViewById(R.id.status);
            }

            @Override
            public void bindData(Object o) {
                bindItem((BlackBean) o);
            }


            public void bindItem(final BlackBean bean) {
                Log.e("MM", "bean.nick=" + bean.nick);
                nicknameView.setText(bean.nick);
                // The summary is shown or hidden on every bind, because recycled holders would
                // otherwise keep the previous row's text or visibility.
                if (StringUtils.isNotEmpty(bean.desc)) {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(bean.desc);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
                // Tapping the nickname or the avatar opens the same profile page.
                nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(bean);
                    }
                });
                VerifiedIconUtils.setVerifiedIcon(verifiedIcon, bean.v);
                PhotoUtils.setImage(avatarView, Uri.parse(bean.avatar));
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserProfile(bean);
                    }
                });
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // it stays correct after earlier rows are removed. NO_POSITION is ignored.
                        int position=  getAdapterPosition();
                        if(position!=RecyclerView.NO_POSITION&&getContext()!=null)
                            confirmRemove(getContext(),position);
                    }
                });

            }

        }
    }
}
