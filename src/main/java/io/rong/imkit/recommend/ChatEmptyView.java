/*
 * loadRecommendUserList sets the loaded flag, cancels the previous call's requests and asks for
 * page 1 of the logged-in user's followings. It reports start, success or failure to the host
 * through FetcUserFollowCall. fail clears the flag, so the host can load again later. A missing
 * login and an empty reply both count as failure. Each listed person becomes a row that opens a
 * private chat, and requests are cancelled when the view leaves the window.
 */
package io.rong.imkit.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.request.RequestManager;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.mpchat.R;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话列表为空时显示：列出我关注的人，点击即发起私聊。
 * 加载的开始、结果和失败通过FetcUserFollowCall告诉宿主；没有关注的人也算失败（宿主显示空页面）。
 */
public class ChatEmptyView extends LinearLayout {

    /**
     * onStart comes from the request itself. A failure caused by a missing login is therefore
     * reported without any onStart before it.
     */
    public interface FetcUserFollowCall {
        void onStart();

        void onComplete(List<UserSearchResult> data);

        void onFail(Throwable e);
    }

    /**
     * 我关注的人，回复 {"list": [{suid, nick, ...}]}
     */
    interface FollowApi {
        @ApiPath(value = "1/relation/following.json")
        Call<FollowList> getFollowing(@ApiParam(value = "suid") String suid, @ApiParam(value = "count") int count, @ApiParam(value = "page") int page);
    }

    /**
     * The parsed reply of FollowApi. A null list and an empty list are both handled as failure.
     */
    static class FollowList {
        List<UserSearchResult> list;
    }

    /**
     * Page size of the single request. Only page 1 is ever asked for, so no more than 20 people
     * are requested.
     */
    private static final int COUNT = 20;

    private FetcUserFollowCall fetcUserFollowCall;
    private LinearLayout userListView;
    private RequestManager netClient;
    /**
     * Set on every load attempt and cleared only by fail. It therefore reads true both while
     * loading and after a success.
     */
    private boolean loadRecommendUser;

    public ChatEmptyView(Context context) {
        this(context, null);
    }

    public ChatEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mpchat_empty_view, this, true);
        userListView = (LinearLayout) findViewById(R.id.mpchat_follow_user_list);
    }

    public void setFetcUserFollowCall(FetcUserFollowCall fetcUserFollowCall) {
        this.fetcUserFollowCall = fetcUserFollowCall;
    }

    /**
     * True once a load has started; a failed load sets it back so the next visit tries again.
     */
    public boolean isLoadRecommendUser() {
        return loadRecommendUser;
    }

    public void loadRecommendUserList() {
        loadRecommendUser = true;
        // Cancels the previous call's requests before starting again, so that a late earlier
        // answer does not reach the host after this one.
        if (netClient != null) {
            netClient.cancelAll();
        }
        netClient = NetServiceFactory.getInstance();
        if (!AccountManager.getInstance().isLogin()) {
            // Fails before any request is sent. The host gets onFail with no onStart, and the flag
            // is reset.
            fail(new IllegalStateException("未登录"));
            return;
        }
        netClient.create(FollowApi.class).getFollowing(AccountManager.getInstance().getSuid(), COUNT, 1).enqueue(new ResultCallback<FollowList>() {
            @Override
            public void onStart() {
                if (fetcUserFollowCall != null) {
                    fetcUserFollowCall.onStart();
                }
            }

            @Override
            public void onComplete(FollowList result) throws Exception {
                // An empty following list is reported as a failure, not as an empty success, so
                // the host shows its own empty page.
                if (result == null || result.list == null || result.list.isEmpty()) {
                    fail(new IllegalStateException("没有关注的用户"));
                    return;
                }
                // The rows are built before the host hears of success, so the view is already
                // filled when it does.
                showUsers(result.list);
                if (fetcUserFollowCall != null) {
                    fetcUserFollowCall.onComplete(result.list);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                fail(e);
            }
        });
    }

    private void fail(Throwable e) {
        loadRecommendUser = false;
        if (fetcUserFollowCall != null) {
            fetcUserFollowCall.onFail(e);
        }
    }

    private void showUsers(List<UserSearchResult> users) {
        // Removes rows from an earlier load, so that repeated loads do not stack duplicate
        // entries.
        userListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final UserSearchResult user : users) {
            View row = inflater.inflate(R.layout.mpchat_item_follow_user, userListView, false);
            ((TextView) row.findViewById(R.id.mpchat_follow_user_nick)).setText(user.getNick());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the chat service is not connected, a tap shows a long toast and opens
                    // nothing.
                    if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        ToastUtils.showLongToast("会话连接失败");
                        return;
                    }
                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE, user.getSuid(), user.getNick());
                }
            });
            userListView.addView(row);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (netClient != null) {
            netClient.cancelAll();
        }
    }
}
