package com.yixia.videoeditor.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.yixia.base.BaseApp;
import com.yixia.base.DeviceConfig;
import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.user.POUser;
import com.yixia.module.Event;
import com.yixia.module.ModuleApp;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.chat.userinfo.ChatUserInfo;
import com.yixia.videoeditor.chat.userinfo.ChatUserInfoCache;
import com.yixia.videoeditor.chat.userinfo.POChatUserInfo;
import com.yixia.videoeditor.chat.userinfo.UserInfoApi;
import com.yixia.videoeditor.user.setting.ui.po.PushSwitchBean;
import com.yixia.widget.toast.ToastUtils;

import io.rong.common.SystemUtils;
import io.rong.imkit.MpFeedCardItemProvider;
import io.rong.imkit.MpFeedCardMessage;
import io.rong.imkit.MpSystemCardItemProvider;
import io.rong.imkit.MpSystemMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.sight.message.SightMessage;
import io.rong.sight.message.SightMessageItemProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天模块入口
 *
 */
public class ChatApp implements ModuleApp {


    /**
     * Created eagerly, so getInstance() never returns null. realInit later reassigns it to the
     * instance that actually ran the IM setup.
     */
    private static ChatApp sInstance = new ChatApp();

    public static ModuleApp getInstance() {
        return sInstance;
    }

    private List<ModuleApp.UnreadCountListener> unreadListeners = new ArrayList<ModuleApp.UnreadCountListener>();

    /**
     * The listener is told the current private-chat unread count now and every change after.
     */
    public void addUnreadCountListener(final ModuleApp.UnreadCountListener listener) {
        unreadListeners.add(listener);
        RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                listener.onUnreadCountChanged(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    public void removeUnreadCountListener(ModuleApp.UnreadCountListener listener) {
        unreadListeners.remove(listener);
    }

    /**
     * Text messages that arrived while the app was in the background. Entries are added in
     * onReceived and leave only through removeMessage.
     */
    private List<Object> pending = new ArrayList<Object>();

    private List<Message> backgroundMessages = new ArrayList<>();

    /**
     * Returns the first background text message whose content exactly equals text, or null if none
     * matches. Messages of other content types are skipped.
     */
    public Message findMessageByText(String text) {
        Iterator<Message> it = backgroundMessages.iterator();
        while (it.hasNext()) {
            Message message = it.next();
            if (message.getContent() instanceof TextMessage) {
                if (((TextMessage) message.getContent()).getContent().equals(text)) {
                    return message;
                }
            }
        }
        return null;
    }

    public void removeMessage(Message message) {
        backgroundMessages.remove(message);
    }

    //聊天融云接口请求
    RequestManager apiProvider = NetServiceFactory.getInstance();
    ChatApi chatApi = apiProvider.create(ChatApi.class);

    /**
     * A login can happen after onCreate, so this listener starts the IM setup then. Before
     * onCreate has stored the application, a login does nothing here. realInit removes it, so
     * the setup runs once; later logins reconnect through the listener realInit adds.
     */
    public ChatApp() {
        Log.i("xiaoming", "-------ChatApp");
        AccountManager.getInstance().addListener(loginStarter = new AccountManager.AccountListener() {
            @Override
            public void onLogin(POUser user) {
                Log.i("xiaoming", "-------onLogin");
                if (application != null) {
                    realInit(application);
                }
            }

            @Override
            public void onLogout() {

            }
        });
    }

    private Event application;
    private AccountManager.AccountListener loginStarter;

    @Override
    public void onCreate(Event application) {
        Log.i("xiaoming", "-------onCreate");
        this.application = application;
        // When not logged in yet, setup waits for the login listener registered in the
        // constructor.
        if (AccountManager.getInstance().isLogin()) {
            realInit(application);
        }
    }

    @Override
    public void onTerminate(Event application) {
    }

    private void realInit(final Event pApplication) {
        Log.i("xiaoming", "-------realInit");
        Log.i("xiaoming", "1111-------" + BaseApp.getAppContext().getApplicationInfo().packageName);
        Log.i("xiaoming", "2222-------" + getProcessName(pApplication.getContext()));

        // IM setup runs only in the main process, whose name equals the package name. If
        // getProcessName finds no match it returns null, and nothing is set up.
        if (BaseApp.getAppContext().getApplicationInfo().packageName.equals(getProcessName(pApplication.getContext()))) {
            Log.i("xiaoming", "3333-------" + getProcessName(pApplication.getContext()));

            sInstance = this;
            AccountManager.getInstance().removeListener(loginStarter);

            try {
                RongIM.init(pApplication.getContext());
            }catch (Exception e){

            }

            //自定义的消息需要注册
            //短视频
            RongIM.registerMessageType(SightMessage.class);
            RongIM.registerMessageTemplate(new SightMessageItemProvider());

            RongIM.registerMessageType(MpFeedCardMessage.class);
            RongIM.registerMessageType(MpSystemMessage.class);

            RongIM.getInstance();
            RongIM.registerMessageTemplate(new MpFeedCardItemProvider());
            RongIM.getInstance();
            RongIM.registerMessageTemplate(new MpSystemCardItemProvider());

            RongIM.getInstance().enableNewComingMessageIcon(true);


            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

                /**
                 * 收到消息的处理。
                 * @param message 收到的消息实体。
                 * @param left    剩余未拉取消息数目。
                 * @return true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
                 */

                @Override
                public boolean onReceived(Message message, int left) {
                    // Background messages are kept whatever the push switch says. The switch only
                    // decides who shows the notification.
                    boolean inBackground = SystemUtils.isInBackground(pApplication.getContext());
                    if (inBackground) {
                        backgroundMessages.add(message);
                    }
                    // With IM push on, returning false leaves ringtone and notification to the
                    // SDK. With it off, returning inBackground swallows the default notification
                    // while in the background, and keeps SDK handling in the foreground.
                    if(ChatSettings.imPushEnabled){
                        return false;
                    }
                    return inBackground;
                }
            });


            // Seeds the listeners with the current private-chat unread count once. The observer
            // below pushes every later change.
            RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    Integer count = (Integer) o;
                    notifyUnreadCount(count);
                }

                private void notifyUnreadCount(Integer count) {
                    for (ModuleApp.UnreadCountListener unreadListener : unreadListeners) {
                        unreadListener.onUnreadCountChanged(count);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            }, Conversation.ConversationType.PRIVATE);


            RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                @Override
                public void onCountChanged(int i) {
                    for (ModuleApp.UnreadCountListener unreadListener : unreadListeners) {
                        unreadListener.onUnreadCountChanged(i);
                    }
                }
            }, Conversation.ConversationType.PRIVATE);

            ChatUserInfoCache.init();


            // Fetches the IM token only if the account already has a login token. It also reads
            // the server push switch that onReceived consults.
            connectWithToken();


            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {

                //点击进入会话界面
                @Override
                public boolean onConversationClick(Context context, View view, UIConversation conversation) {

                    //点击的时候通知是否链接
                    if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        ToastUtils.showLongToast("会话连接失败");
                        return true;
                    }


                    return false;
                }

                @Override
                public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                    if (conversationType == Conversation.ConversationType.PRIVATE) {
                        new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(s);
                    }

                    // Always true, so portrait clicks in non-private conversations are consumed
                    // and do nothing.
                    return true;
                }

                @Override
                public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                    return false;
                }

                @Override
                public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
                    return false;
                }


            });



            //会话界面操作的监听器。
            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                //用户被点击时回调。
                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    new YxRouter().createRouterService(context, FragmentMypageRouter.class)
                            .startMyPageActiviy(userInfo.getUserId());
                    return true;

                }

                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    return false;
                }

                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    return false;
                }

                @Override
                public boolean onMessageLinkClick(Context context, String s) {
                    return false;
                }


                //消息被长按时回调
                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }
            });


            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                /**
                 * 获取用户信息。
                 */
                @Override
                public UserInfo getUserInfo(String s) {

                    // On a cache hit the user info is returned at once. On a miss this returns
                    // null and starts an async fetch. The fetched entries are cached and pushed
                    // through refreshUserInfoCache, so the UI updates once they arrive.
                    ChatUserInfo chatUserInfo = ChatUserInfoCache.getInstance().get(s);
                    UserInfo userInfo = null;
                    if (chatUserInfo != null) {
                        //如果一个用户的信息已经在缓存了，则刷新后会立即再次拿到，否则再次从接口拿
                        Uri uri = Uri.parse(chatUserInfo.getAvatar());
                        userInfo = new UserInfo(chatUserInfo.getSuid(), chatUserInfo.getNick(), uri);
                    } else {
                        NetServiceFactory.getInstance().create(UserInfoApi.class).fetchUserInfos(s).enqueue(new ResultCallback() {
                            @Override
                            public void onComplete(Object data) throws Exception {
                                handleUserInfos((POChatUserInfo) data);
                            }

                            private void handleUserInfos(POChatUserInfo data) throws Exception {
                                if (data != null) {
                                    List<ChatUserInfo> list = data.getList();
                                    for (ChatUserInfo chatUserInfo : list) {
                                        ChatUserInfoCache.getInstance().put(chatUserInfo);
                                        Uri uri = Uri.parse(chatUserInfo.getAvatar());
                                        UserInfo userInfo = new UserInfo(chatUserInfo.getSuid(), chatUserInfo.getNick(), uri);
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                                    }
                                }

                            }
                        });
                    }
                    return userInfo;
                }
            }, false);




            // Each later login fetches a fresh IM token and reconnects. A logout drops the IM
            // connection.
            AccountManager.getInstance().addListener(new AccountManager.AccountListener() {
                @Override
                public void onLogin(POUser user) {

                    chatApi.getImToken().enqueue(new ResultCallback() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete(Object data) throws Exception {
                            handleToken((IMTokenBean) data);
                        }

                        private void handleToken(IMTokenBean data) throws Exception {
                            connect(data.getIm_token(), pApplication.getContext());
                        }
                    });

                }

                @Override
                public void onLogout() {
                    RongIM.getInstance().disconnect();

                }
            });


            RongIM.getInstance().setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    switch (connectionStatus) {

                        case CONNECTED://连接成功。
                            break;
                        case DISCONNECTED://断开连接。
                            break;
                        case CONNECTING://连接中。
                            break;
                        case NETWORK_UNAVAILABLE://网络不可用。
                            break;
                        case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                            break;
                    }
                }
            });

        }
    }

    /**
     * Needs a non-empty account token, otherwise nothing is requested. The connect and the
     * push-switch fetch both run only if onCreate has already stored the application.
     */
    public void connectWithToken() {
        AccountManager iAccountManager = AccountManager.getInstance();
        if (iAccountManager != null&&!StringUtils.isEmpty(iAccountManager.getToken())) {
            chatApi.getImToken().enqueue(new ResultCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(Object data) throws Exception {
                    handleToken((IMTokenBean) data);
                }

                private void handleToken(IMTokenBean data) throws Exception {
                    if (application != null) {
                        connect(data.getIm_token(), application.getContext());
                        // The push switch is not fetched on restricted devices, so
                        // ChatSettings.imPushEnabled keeps its current value there.
                        if(!DeviceConfig.isRestricted()){
                            chatApi.getPushSwitch().enqueue(new ResultCallback() {

                                @Override
                                public void onComplete(Object data) throws Exception {
                                    handlePushSwitch((PushSwitchBean) data);
                                }

                                private void handlePushSwitch(PushSwitchBean data) throws Exception {
                                    ChatSwitchCallback chatSwitchCallback=new ChatSwitchCallback();
                                    chatSwitchCallback.applyFlag(application.getContext(),data.im);
                                }

                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取当前进程名称
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * 只有在主进程才连接,其他进程不连接
     */
    private void connect(String token, final Context context) {

        // A repeat of the main-process check, since connect is also reached from token callbacks
        // that realInit does not guard.
        if (BaseApp.getAppContext().getApplicationInfo().packageName.equals(getProcessName(context))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String token) {
                    onConnected(token);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }


                public void onConnected(String userId) {
                }


            });


        }
    }
}
