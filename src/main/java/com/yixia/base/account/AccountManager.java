package com.yixia.base.account;

import com.yixia.base.db.SinaWeiboDao;
import com.yixia.base.db.UserDao;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account. The user is kept in memory and, through saveUser, in the user table,
 * from which it is read back when the app starts again. A user counts as logged in when it has a
 * token.
 */
public class AccountManager {

    /**
     * Account events. Implementers override the ones they need.
     */
    public interface AccountListener {

        /**
         * A user logged in, or another user took the place of the current one.
         */
        default void onLogin(POUser user) {
        }

        default void onLogout() {
        }

        /**
         * The current user's data changed, for example after binding a phone or Weibo.
         */
        default void onUserUpdated(POUser user) {
        }
    }

    private static AccountManager instance;

    /**
     * Listeners in the order they were added. Pages that change the user outside this class
     * (binding a phone or Weibo) call onUserUpdated on them.
     */
    public final List<AccountListener> userListeners = new ArrayList<AccountListener>();

    private POUser currentUser;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {
        currentUser = loadUser();
    }

    public POUser getCurrentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return currentUser != null && currentUser.getToken() != null && currentUser.getToken().length() > 0;
    }

    /**
     * The current user's suid, or "" when nobody is logged in.
     */
    public String getSuid() {
        return currentUser != null && currentUser.getSuid() != null ? currentUser.getSuid() : "";
    }

    /**
     * The current user's token, or "" when nobody is logged in.
     */
    public String getToken() {
        return currentUser != null && currentUser.getToken() != null ? currentUser.getToken() : "";
    }

    /**
     * Makes the user current. When its suid differs from the previous user's, this is a login and
     * the listeners hear onLogin; the same user again only replaces the kept object.
     */
    public void setCurrentUser(POUser user) {
        if (user == null) {
            logout();
            return;
        }
        String oldSuid = getSuid();
        currentUser = user;
        if (!oldSuid.equals(getSuid())) {
            for (AccountListener listener : copyListeners()) {
                listener.onLogin(user);
            }
        }
    }

    /**
     * Makes the user current without telling the listeners and stores it as the one row of the
     * user table, its Weibo binding first.
     */
    public void saveUser(POUser user) {
        if (user == null) {
            return;
        }
        currentUser = user;
        try {
            PoSinaWeibo weibo = user.getSinaWeibo();
            if (weibo != null) {
                new SinaWeiboDao(PoSinaWeibo.class).getDao().createOrUpdate(weibo);
            }
            UserDao userDao = new UserDao(POUser.class);
            userDao.getDao().deleteBuilder().delete();
            userDao.insert(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the user, in memory and in the user table, and tells the listeners.
     */
    public void logout() {
        currentUser = null;
        try {
            new UserDao(POUser.class).getDao().deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (AccountListener listener : copyListeners()) {
            listener.onLogout();
        }
    }

    /**
     * A listener already added is not added again.
     */
    public void addListener(AccountListener listener) {
        synchronized (userListeners) {
            if (listener != null && !userListeners.contains(listener)) {
                userListeners.add(listener);
            }
        }
    }

    public void removeListener(AccountListener listener) {
        synchronized (userListeners) {
            userListeners.remove(listener);
        }
    }

    private List<AccountListener> copyListeners() {
        synchronized (userListeners) {
            return new ArrayList<AccountListener>(userListeners);
        }
    }

    private POUser loadUser() {
        try {
            List<POUser> users = new UserDao(POUser.class).getDao().queryForAll();
            if (users != null && !users.isEmpty()) {
                return users.get(users.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
