/*
 * Holds the post-likes list response, whose rows are either a liking user or a head row with play
 * and like totals. A row becomes a head row as soon as either total is set, because both setters
 * also switch its type to TYPE_HEAD. Rows parsed from the response keep whatever type they arrived
 * with. Each row exposes identity and content keys for list diffing.
 */
package com.yixia.bean.feed.home;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子点赞用户列表接口的返回
 */
public class PostsLikedBean implements Serializable {

    private List<PostsLikedList> list;

    public List<PostsLikedList> getList() {
        return list;
    }

    /**
     * 列表的一行：点赞的用户（type 0），或列表顶部的播放数、点赞数汇总（type 1）
     */
    public class PostsLikedList implements BaseItemData {

        /**
         * Type value of the head row; user rows keep the int default 0.
         */
        public static final int TYPE_HEAD = 1;

        private String suid;
        private String nick;
        private String avatar;
        private String desc;
        private int v;
        private int relation;
        private int type;
        private int mLikedPlayCount;// 汇总行：播放数
        private long mLikedCount;// 汇总行：点赞数

        public String getSuid() {
            return suid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }

        public int getV() {
            return v;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public int getType() {
            return type;
        }

        public int getmLikedPlayCount() {
            return mLikedPlayCount;
        }

        /**
         * 只用于汇总行，设置后这一行按汇总行展示
         */
        public void setLikedPlayCount(int likedPlayCount) {
            this.mLikedPlayCount = likedPlayCount;
            // Setting the type here means the caller need not do it separately, but calling either
            // setter on a user row turns it into a head row.
            this.type = TYPE_HEAD;
        }

        public long getmLikedCount() {
            return mLikedCount;
        }

        /**
         * 只用于汇总行，设置后这一行按汇总行展示
         */
        public void setmLikedCount(long likedCount) {
            this.mLikedCount = likedCount;
            this.type = TYPE_HEAD;
        }

        @Override
        public Object[] itemSameCompare() {
            // Type is part of the identity, so a head row and a user row with the same suid count
            // as different items.
            return new Object[]{type, suid};
        }

        @Override
        public Object[] contentSameCompare() {
            // Includes relation, which setRelation changes locally, and both totals, so a follow
            // toggle or new counts make the row rebind.
            return new Object[]{relation, nick, avatar, desc, v, mLikedPlayCount, mLikedCount};
        }
    }
}
