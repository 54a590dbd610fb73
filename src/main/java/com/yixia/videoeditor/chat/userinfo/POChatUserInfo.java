/*
 * Reply wrapper holding the list of ChatUserInfo found by suid; getList returns null when no list
 * was set.
 */
package com.yixia.videoeditor.chat.userinfo;

import java.util.List;

/**
 * 1/user/infos.json 的结果：按suid查到的用户信息
 */
public class POChatUserInfo {

    private List<ChatUserInfo> list;

    public List<ChatUserInfo> getList() {
        return list;
    }
}
