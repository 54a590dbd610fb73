/*
 * Push setting switches. Each boolean's name must match the switch name the server uses, because
 * the field names are the keys.
 */
package com.yixia.videoeditor.user.setting.ui.po;

/**
 * 推送设置的各个开关，字段名就是接口的开关名
 */
public class PushSwitchBean {

    public boolean fans;
    public boolean like;
    public boolean comment;
    public boolean sounds;
    public boolean vibrate;
    public boolean like_comment;
    public boolean video_count_limit;
    public boolean location_feed_limit;
    public boolean do_not_disturb;
    public boolean im;
    public boolean at;
    public boolean mark;
}
