/*
 * One message of the related-to-me list, typed for a multi-type recycler by the type stored inside
 * its object_data. The message's identity is create_time plus that type, and only format_time
 * decides whether the row rebinds. The nested ObjectData carries the type, the referenced media
 * and the text.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

import java.io.Serializable;
import java.util.List;

/**
 * “与我相关”消息列表中的一条消息
 */
public class PoFollowMineBean implements TypeItemData {
    private long create_time;// 消息时间，翻页时作为 last_create_time
    private String format_time;// 显示用的时间文字
    private List<CommonUserBean> from_users;// 触发消息的用户
    private ObjectData object_data;

    public long getCreate_time() {
        return create_time;
    }

    public String getFormat_time() {
        return format_time;
    }

    public List<CommonUserBean> getFrom_users() {
        return from_users;
    }

    public ObjectData getObject_data() {
        return object_data;
    }

    /**
     * The message type lives in object_data; a message without it has type 0.
     */
    @Override
    public int getItemType() {
        return object_data != null ? object_data.getType() : 0;
    }

    @Override
    public Object[] itemSameCompare() {
        // Both keys come from primitives, so their string forms are never null; two messages with
        // the same create_time and type count as one item.
        return new Object[]{create_time + "", getItemType() + ""};
    }

    @Override
    public Object[] contentSameCompare() {
        // A null format_time becomes the string "null" through concatenation, so the key array
        // never holds null.
        return new Object[]{format_time + ""};
    }

    /**
     * 消息内容：类型、相关视频和文字
     */
    public static class ObjectData implements Serializable {
        private int type;// 消息类型 1-9
        private FollowMediaBean media;
        private String content;

        public int getType() {
            return type;
        }

        public FollowMediaBean getMedia() {
            return media;
        }

        public String getContent() {
            return content;
        }
    }
}
