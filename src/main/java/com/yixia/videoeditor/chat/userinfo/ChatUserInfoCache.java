/*
 * Process-wide cache of ChatUserInfo keyed by suid and capped at 500 entries. The LinkedHashMap
 * runs in access order, so each get or put moves an entry to the newest end. removeEldestEntry
 * drops the least recently used entry once a put takes the size past the cap. The singleton
 * methods lock on the class and the map methods lock on the instance.
 */
package com.yixia.videoeditor.chat.userinfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天用户信息的内存缓存，按suid存取；最久未用的先被移除
 */
public class ChatUserInfoCache {

    private static final int MAX_SIZE = 500;

    private static ChatUserInfoCache instance;

    /**
     * The true third argument selects access order. For example, with 500 entries a put of a new
     * suid makes 501, and the entry least recently read or written is removed.
     */
    private final Map<String, ChatUserInfo> cache = new LinkedHashMap<String, ChatUserInfo>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ChatUserInfo> eldest) {
            return size() > MAX_SIZE;
        }
    };

    /**
     * Starts an empty cache; called when the chat module sets up.
     */
    public static synchronized void init() {
        // Replaces any existing instance, so entries cached before init are dropped.
        instance = new ChatUserInfoCache();
    }

    public static synchronized ChatUserInfoCache getInstance() {
        // Creates the cache lazily if init has not run.
        if (instance == null) {
            instance = new ChatUserInfoCache();
        }
        return instance;
    }

    /**
     * The cached info for suid, or null.
     */
    public synchronized ChatUserInfo get(String suid) {
        return suid == null ? null : cache.get(suid);
    }

    public synchronized void put(ChatUserInfo info) {
        // Infos without a suid are ignored; a second put for the same suid replaces the earlier
        // info.
        if (info != null && info.getSuid() != null) {
            cache.put(info.getSuid(), info);
        }
    }
}
