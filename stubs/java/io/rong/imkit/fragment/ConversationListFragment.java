package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.mpchat.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: the conversation list, drawn from the kit's layout rc_fr_conversationlist (list rc_list,
 * empty view rc_conversation_list_empty_layout shown while there is no conversation). A row shows
 * the other user's name and the last message; a tap goes to the app's list behaviour listener and,
 * unless it consumes it, opens the conversation.
 */
public class ConversationListFragment extends Fragment {

    private ListView listView;
    private View emptyView;
    private ArrayAdapter<Conversation> adapter;
    private final List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();

    private final IUnReadMessageObserver refresher = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            refresh();
        }
    };

    private final Runnable nameRefresher = new Runnable() {
        @Override
        public void run() {
            if (listView != null) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        listView = (ListView) view.findViewById(R.id.rc_list);
        emptyView = view.findViewById(R.id.rc_conversation_list_empty_layout);
        adapter = new ArrayAdapter<Conversation>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                io.rong.imlib.model.UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                String name = info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
                if (conversation.getUnreadMessageCount() > 0) {
                    name = name + " (" + conversation.getUnreadMessageCount() + ")";
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(summary(conversation.getLatestMessage()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener != null && listener.onConversationClick(getActivity(), row, new UIConversation(conversation))) {
                    return;
                }
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(), conversation.getTargetId(), null);
            }
        });
        RongIM.getInstance().addUnReadMessageCountChangedObserver(refresher);
        RongUserInfoManager.getInstance().addRefreshListener(nameRefresher);
        return view;
    }

    /**
     * rong://{package}/conversationlist?private=false: each query parameter names a conversation
     * type shown in the list (the value says whether it is aggregated, which the stand-in ignores).
     */
    public void setUri(Uri uri) {
        types.clear();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                try {
                    types.add(Conversation.ConversationType.valueOf(name.toUpperCase()));
                } catch (IllegalArgumentException e) {
                }
            }
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(refresher);
        RongUserInfoManager.getInstance().removeRefreshListener(nameRefresher);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<Conversation> list = RongIMClient.getInstance().getConversationList(
                types.toArray(new Conversation.ConversationType[types.size()]));
        adapter.clear();
        adapter.addAll(list);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summary(Message message) {
        if (message == null || message.getContent() == null) {
            return "";
        }
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
        return provider != null ? provider.getContentSummary(message.getContent()) : "[消息]";
    }
}
