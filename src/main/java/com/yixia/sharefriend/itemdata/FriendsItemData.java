/*
 * Mutable model for one share-to-friends row, bound by FriendHolder; the two compare methods split
 * the user's identity, suid, from the values the row draws.
 */
package com.yixia.sharefriend.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * One user row of the share-to-friends list, with whether it is picked.
 */
public class FriendsItemData implements BaseItemData {

    private String suid;
    private String userNick;
    private String userDesc;
    private String userIconUrl;
    private int sinaV;
    private boolean check;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public int getSinaV() {
        return sinaV;
    }

    public void setSinaV(int sinaV) {
        this.sinaV = sinaV;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public Object[] itemSameCompare() {
        // Only suid identifies the row, so two objects for the same user match here even when nick
        // or pick state differ.
        return new Object[]{suid};
    }

    @Override
    public Object[] contentSameCompare() {
        // check is included, so picking or unpicking changes the content values while the identity
        // stays the same; sinaV is boxed to an Integer.
        return new Object[]{userNick, userDesc, userIconUrl, sinaV, check};
    }
}
