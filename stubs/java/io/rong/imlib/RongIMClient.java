package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here. There is no IM server: the conversations and their messages are kept in memory for this
 * device. connect accepts any non-empty token (the token stands for the user), a sent message goes
 * into its conversation, and messages from others arrive only through receiveMessage. Callbacks
 * run on the caller's thread.
 */
public class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> unreadObservers =
            new LinkedHashMap<IUnReadMessageObserver, List<Conversation.ConversationType>>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID, PARAMETER_ERROR
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /**
         * @return true when the app shows its own notification; the stand-in shows none either way
         */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public synchronized void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        currentUserId = token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
    }

    public synchronized void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Puts a sent message into its conversation; fails with RC_NET_CHANNEL_INVALID when not
     * connected.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (message == null || TextUtils.isEmpty(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                }
                return;
            }
            store(message);
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        }
    }

    /**
     * A message from someone else arrives (what the IM server would push): it is stored as unread
     * in its conversation, the receive listener is told, and the unread observers get the new
     * count.
     */
    public void receiveMessage(Message message, int left) {
        OnReceiveMessageListener listener;
        synchronized (this) {
            Conversation conversation = store(message);
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            listener = receiveListener;
        }
        if (listener != null) {
            listener.onReceived(message, left);
        }
        notifyUnreadObservers();
    }

    private Conversation store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            messages.put(key, new ArrayList<Message>());
        }
        // The latest conversation goes first.
        Map<String, Conversation> reordered = new LinkedHashMap<String, Conversation>();
        reordered.put(key, conversation);
        reordered.putAll(conversations);
        conversations.clear();
        conversations.putAll(reordered);
        conversation.setLatestMessage(message);
        messages.get(key).add(message);
        return conversation;
    }

    /**
     * The conversation with targetId, made empty if there was none.
     */
    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<Message>());
        }
        return conversation;
    }

    /**
     * The conversations of these types that have messages, latest first.
     */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.getLatestMessage() != null
                    && (wanted.isEmpty() || wanted.contains(conversation.getConversationType()))) {
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * The messages of one conversation, oldest first.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list != null ? new ArrayList<Message>(list) : new ArrayList<Message>();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation == null || conversation.getUnreadMessageCount() == 0) {
                return;
            }
            conversation.setUnreadMessageCount(0);
        }
        notifyUnreadObservers();
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = getUnreadCount(Arrays.asList(types));
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    private synchronized int getUnreadCount(List<Conversation.ConversationType> types) {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            if (types.isEmpty() || types.contains(conversation.getConversationType())) {
                count += conversation.getUnreadMessageCount();
            }
        }
        return count;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, Arrays.asList(types));
        }
        observer.onCountChanged(getUnreadCount(Arrays.asList(types)));
    }

    public synchronized void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    private void notifyUnreadObservers() {
        Map<IUnReadMessageObserver, List<Conversation.ConversationType>> observers;
        synchronized (this) {
            observers = new LinkedHashMap<IUnReadMessageObserver, List<Conversation.ConversationType>>(unreadObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, List<Conversation.ConversationType>> entry : observers.entrySet()) {
            entry.getKey().onCountChanged(getUnreadCount(entry.getValue()));
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }
}
