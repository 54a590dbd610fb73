/*
 * One entry of the following feed: a user's action, typed for a multi-type recycler by its own
 * type field, plus the media it involves.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 关注动态中的一条：某个用户做了什么（类型），涉及哪些视频
 */
public class PoFollowingBean implements TypeItemData {
    private int type;// 动态类型 1-9
    private CommonUserBean from_user;
    private ObjectData object_data;

    @Override
    public int getItemType() {
        return type;
    }

    public CommonUserBean getFrom_user() {
        return from_user;
    }

    public ObjectData getObject_data() {
        return object_data;
    }

    @Override
    public Object[] itemSameCompare() {
        // A missing from_user falls back to an empty suid, so the key is still built; two entries
        // with the same type and user count as one item.
        return new Object[]{type + "", from_user != null ? from_user.getSuid() : ""};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    /**
     * 动态涉及的视频，取第一个打开
     */
    public static class ObjectData implements Serializable {
        private List<FollowMediaBean> media;

        public List<FollowMediaBean> getMedia() {
            return media;
        }
    }
}
