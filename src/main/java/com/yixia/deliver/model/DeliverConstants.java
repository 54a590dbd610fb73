package com.yixia.deliver.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Numeric codes for delivery strategy, mode, flag, level, kind and protocol encoding. The meaning
 * of each value is in its trailing comment.
 */
public class DeliverConstants {
    public static int HOME_RECOMMEND = 1;//首页推荐页
    public static int SOURCE_DISCOVERY = 2;//发现页来源

    /*
    * 首页友盟事件参数
    * */
    public static final Map<String, String> HOME_SOURCE;

    static {
        Map<String, String> source = new HashMap<String, String>();
        source.put("source", "home");
        HOME_SOURCE = Collections.unmodifiableMap(source);
    }

    /*
    * 策略
    * */
    public static class Status {
        public static int STATUS_NONE = -1;//未定义
        public static int STATUS_FIRST = 1;//一级策略
        public static int STATUS_SECOND = 2;//二级策略
        public static int STATUS_THIRD = 3;//三级策略
    }

    /*
   * 模式
   * */
    public static class Mode {
        public static int MODE_ZERO = 0;//生产模式
        public static int MODE_ONE = 1;//实时调试模式
        public static int MODE_TWO = 2;//打点调试模式
    }

    /*
   * 标识
   * */
    public static class Flag {
        public static int FLAG_ONE = 1;//实时模式上报
        public static int FLAG_TWO = 2;//打点统计模式上报
        public static int FIRST_ITEM = 1;//列表第一个
        public static int OTHER_ITEM = 0;//列表其他位置
    }

    /*
  * 级别
  * */
    public static class Level {
        public static int LEVEL_ONE = 1; //一级
        public static int LEVEL_TWO = 2; //二级
    }

    /*
  * 种类
  * */
    public static class Kind {
        public static int KIND_ONE = 1; //纯log
        public static int KIND_TWO = 2; //事件性打点
        public static int KIND_THREE = 3; //小视频播放打点
        public static int DEFAULT = 0; //默认
    }

    /*
     * 协议编码
     * */
    public static class Code {
        public static int CODE_A = 25;  //uncompress json
        public static int CODE_B = 3;   //json
        public static int CODE_C = 4;   //pb
        public static int CODE_D = 5;   //gzip json
        public static int CODE_E = 8;   //GBK
        public static int CODE_F = 10;   //protobuf_gzip
        public static int CODE_G = 1;   //json_data_plain
        public static int CODE_H = 11;   //json gzip aes
        public static int CODE_I = -1;   //未知
        public static int CODE_J = 24;   //uncompress json aes
        public static int CODE_K = 27;   //json json aes  properties
        public static int CODE_L = 26;   //json gzip properties
        public static int CODE_M = 28;   //json gzip aes properties
        public static int PAGE_MY_FEED = 12;   //我的作品页
        public static int PAGE_FEED_DETAIL = 13;   //作品详情列表页
        public static int CHANNEL_PAGE = 14;   //频道页
        public static int USER_VIDEOS = 15;   //用户作品页
        public static int HOLDER_STYLE = 16;   //黑色单列页
        public static int SOURCE_FOLLOW = 17;   //关注消息
    }

    /*
     * 头像事件类型
     * */
    public static class ClickIcon {
        public static int CLICK_PLAYER = 1; //点击播放器
    }
}
