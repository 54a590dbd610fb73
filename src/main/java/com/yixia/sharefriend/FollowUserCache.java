/*
 * Keeps one process-wide list of fetched follower users and the next page index, so a later dialog
 * can resume from what was already loaded instead of starting again.
 */
package com.yixia.sharefriend;

import com.yixia.bean.follow.CommonUserBean;

import java.util.ArrayList;
import java.util.List;

public class FollowUserCache {
    private static FollowUserCache instance;
    private List<CommonUserBean> users = new ArrayList<>();
    private int pageIndex = 1;

    public static FollowUserCache getInstance() {
        if (instance == null) {
            synchronized (FollowUserCache.class) {
                if (instance == null) {
                    instance = new FollowUserCache();
                }
            }
        }
        return instance;
    }

    /**
     * The index is stored as given, and the dialog passes the page to request next. Users pile up
     * across calls with no deduplication.
     */
    public void appendUsers(int pageIndex,List<CommonUserBean> users) {
        this.pageIndex = pageIndex;
        this.users.addAll(users);
    }

    public List<CommonUserBean> getUsers() {
        return users;
    }

    public int getPageIndex() {
        return pageIndex;
    }


}
