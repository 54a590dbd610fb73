/*
 * Shows the chat conversation list from the inherited list fragment and covers its empty state
 * with a loading, empty or error overlay tied to a recommended-user fetch. onCreateView builds
 * that overlay and wires up the fetch callbacks and the retry action. onSupportVisible starts the
 * fetch when the empty layout is showing. Nearly every lifecycle callback is also passed on to a
 * SupportFragmentDelegate, so the fragment works inside the fragment-manager stack as an
 * ISupportFragment with no transition animations.
 */
package com.yixia.videoeditor.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.fragmentmanager.ISupportFragment;
import com.yixia.fragmentmanager.SupportFragmentDelegate;
import com.yixia.fragmentmanager.anim.DefaultNoAnimator;
import com.yixia.fragmentmanager.anim.FragmentAnimator;
import com.yixia.mpchat.R;
import com.yixia.router.DiscoveryInfoFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.load.LoadStateView;
import com.yixia.widget.load.LoadingController;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.recommend.ChatEmptyView;

import java.util.List;

/**
 * 会话列表界面
 */

public class ChatListFragment extends ConversationListFragment implements ISupportFragment {

    private ViewGroup contentView;//用来盛放ConversationListFragment视图的布局
    private ChatEmptyView emptyView;

    protected com.yixia.base.ui.host.FragmentHost host;
    private LoadingController loadingView;
    final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view is kept as the container, so the loading overlay can be laid over it
        // and the empty layout can be found inside it.
        contentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        emptyView = findView(contentView, R.id.rc_conversation_list_empty_layout);

        // The overlay starts hidden and only appears once a fetch starts or fails.
        loadingView = new LoadingController(getActivity(), contentView);
        loadingView.hideLoading();

        LoadStateView stateView = loadingView.getEmptyView();
        stateView.setTitle("我的消息");
        stateView.setSubTitle("关注之后给他人发消息、照片或视频。");
        stateView.setIcon(R.drawable.mpchat_icon_recommend_empty);
        stateView.setShowTitle(true);
        stateView.setShowSubTitle(true);
        stateView.setShowDesc(true);
        stateView.setDesc("查找用户并关注");
        stateView.setDescOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the description line opens the user discovery screen through the router,
                // so the user can find people to follow.
                new YxRouter().createRouterService(getContext(), DiscoveryInfoFragmentRouter.class).gotoDiscoveryUserActivity();
            }
        });

        // The empty layout reports its recommended-user fetch here: start shows the spinner and
        // success hides the overlay. On failure, NetWorkInvalidException shows the network-error
        // state and any other error shows the empty state.
        emptyView.setFetcUserFollowCall(new ChatEmptyView.FetcUserFollowCall() {
            @Override
            public void onStart() {
                loadingView.showLoading();
            }

            @Override
            public void onComplete(List<UserSearchResult> data) {
                loadingView.hideLoading();
            }

            @Override
            public void onFail(Throwable e) {
                if (e instanceof NetWorkInvalidException) {
                    loadingView.showNetworkError();
                } else {
                    loadingView.showEmpty();
                }
            }
        });
        // Retry from the error or empty state reruns the same fetch, which reports back through
        // the callbacks above.
        loadingView.setRetryListener(new LoadingController.OnRetryListener() {
            @Override
            public void onRetry() {
                emptyView.loadRecommendUserList();
            }
        });

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is set only when the attaching context implements FragmentHost and is cleared
        // otherwise and again on detach, so code that reads host must handle null.
        if (context instanceof com.yixia.base.ui.host.FragmentHost) {
            host = (com.yixia.base.ui.host.FragmentHost) context;
        } else {
            host = null;
        }
    }

    /**
     * This is an unchecked cast to whatever view type the caller assigns the result to, so a wrong
     * type fails with ClassCastException at the call site.
     */
    public <T extends View> T findView(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The delegate attaches after the superclass, and activity is then taken from the
        // delegate's own view of the host activity.
        supportDelegate.onAttach(activity);
        this.activity = supportDelegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (savedInstanceState != null) {
                // On re-creation, the saved animator entry is overwritten with DefaultNoAnimator
                // before the delegate's onCreate gets the bundle, so a restored fragment also runs
                // without transition animation.
                savedInstanceState.putParcelable("fragmentation_state_save_animator",
                        new com.yixia.fragmentmanager.anim.DefaultNoAnimator());
            }
            supportDelegate.setFragmentAnimator(new com.yixia.fragmentmanager.anim.DefaultNoAnimator());
            supportDelegate.onCreate(savedInstanceState);
        } catch (Exception x) {
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
            super.onSaveInstanceState(outState);
            supportDelegate.onSaveInstanceState(outState);
        } catch (Throwable x) {
        }
    }

    @Override
    public void onResume() {
        try{
            super.onResume();
        }catch (Exception x) {
        }
        supportDelegate.onResume();
        // The list URI is set again on every resume, after both the superclass and the delegate
        // have resumed.
        setUri(Uri.parse("rong://com.yixia.mpchat/conversationlist?private=false"));
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // On teardown the delegate runs before the superclass, the reverse of the order used
        // during creation.
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        supportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        supportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
        //当没有聊天数据时，加载推荐用户显示
        if (null != emptyView) {
            // When the empty layout is showing and recommendations have not been loaded yet, the
            // fetch starts; once they are loaded, coming back to the fragment does not fetch
            // again.
            if (emptyView.getVisibility() == View.VISIBLE) {
                if (!emptyView.isLoadRecommendUser()) {
                    emptyView.loadRecommendUserList();
                }
            } else if (loadingView.isEmptyViewVisible()) {
                loadingView.hideLoading();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    @Override
    public final boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // This returns the same no-animation animator that onCreate sets on the delegate.
        return new com.yixia.fragmentmanager.anim.DefaultNoAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }
}
