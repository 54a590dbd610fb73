/*
 * Read-only record of a chat user's suid, nick and avatar; ChatUserInfoCache keys it by suid.
 */
package com.yixia.videoeditor.chat.userinfo;

/**
 * 聊天对象的用户信息：suid、昵称、头像
 */
public class ChatUserInfo {

    private String suid;
    private String nick;
    private String avatar;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
