package io.rong.imkit.userInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the RongCloud IM SDK, which cannot be had here: the kit's user info, cached when refreshed and otherwise asked of the app's provider.
 */
public class RongUserInfoManager {

    private static final RongUserInfoManager instance = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<String, UserInfo>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;
    private final List<Runnable> refreshListeners = new ArrayList<Runnable>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    /**
     * Refreshed info is told to these, as the kit's lists redraw the names they show.
     */
    public synchronized void addRefreshListener(Runnable listener) {
        refreshListeners.add(listener);
    }

    public synchronized void removeRefreshListener(Runnable listener) {
        refreshListeners.remove(listener);
    }

    public void setUserInfo(UserInfo info) {
        List<Runnable> listeners;
        synchronized (this) {
            if (info == null || info.getUserId() == null) {
                return;
            }
            cache.put(info.getUserId(), info);
            listeners = new ArrayList<Runnable>(refreshListeners);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /**
     * The cached info, else the provider's answer (null while the provider is still fetching it).
     */
    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider p;
        synchronized (this) {
            UserInfo cached = cache.get(userId);
            if (cached != null) {
                return cached;
            }
            p = provider;
        }
        UserInfo info = p != null ? p.getUserInfo(userId) : null;
        if (info != null && cacheProvided) {
            setUserInfo(info);
        }
        return info;
    }
}
