/*
 * Shows the chat screen: it inflates the layout, puts a ChatListFragment into the chat_layout
 * container and wires three buttons. The search view opens a user search fragment obtained through
 * YxRouter, and picking a user there starts a private Rong IM conversation. The back button closes
 * whichever host activity holds this fragment. The recommend button pushes a RecommentUserFragment
 * onto the same fragment stack. The router is created in onViewCreated, so the click handlers
 * depend on that method having run first.
 */
package com.yixia.videoeditor.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.bridge.fragment.ActivityHostAction;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.mpchat.R;
import com.yixia.router.UserSearchFragmentRuter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.user.search.OnUserClickListener;
import com.yixia.videoeditor.user.search.UserSearchFragment;
import com.yixia.widget.toast.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.recommend.RecommentUserFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ChatFragment extends BaseFragment {

    private View rootView;
    private FrameLayout chatLayout;
    private View searchView;
    private YxRouter router;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mpchat_main_activity,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        router = new YxRouter();
        chatLayout = (FrameLayout) findView(view, R.id.chat_layout);
        searchView = findView(view, R.id.mSearchEditView);

        // The list is added only when no ChatListFragment child is found, so a second list is not
        // stacked on top of one that is already present.
        if (findChildFragment(ChatListFragment.class) == null) {
            ChatListFragment chatListFragment = new ChatListFragment();
            loadRootFragment(R.id.chat_layout, chatListFragment);

        }


        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new router service and a new search fragment, so no search
                // state carries over between clicks.
                UserSearchFragmentRuter userSearchRouter = router.createRouterService(getActivity(), UserSearchFragmentRuter.class);
                Fragment fragment = userSearchRouter.getUserFragment().getV4Fragment();
                ((UserSearchFragment) fragment).setOnUserClickListener(new OnUserClickListener() {
                    @Override
                    public void onClickUser(UserSearchResult result) {
                        //进入私聊
                        if(RongIM.getInstance().getCurrentConnectionStatus()!= RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
                            ToastUtils.showLongToast("会话连接失败");
                            return;
                        }
                        if (result != null) {

                            String suid = result.getSuid();
                            String nick = result.getNick();

                            // The user's suid is the conversation target id and the nick is passed
                            // as the conversation title.
                            RongIM.getInstance().startConversation((getActivity()), Conversation.ConversationType.PRIVATE, suid, nick);

                        }
                    }
                });

                ChatFragment.this.start((SupportFragment) fragment);
            }
        });

        findView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // ActivityHostAction is checked first, so a host that implements it is never
                // finished directly; if the activity matches neither type, the click does nothing.
                if( _mActivity!=null&&_mActivity instanceof ActivityHostAction){
                    ((ActivityHostAction)_mActivity).finishHost();
                }else if( _mActivity!=null&&_mActivity instanceof ConversationListActivity){
                    _mActivity.finish();
                }
            }
        });

        findView(view, R.id.goRecommendUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new RecommentUserFragment());
            }
        });

    }

}
