package com.yixia.videoeditor.home.feed;

/**
 * 类名称：FeedTypes
 * 描述：楼层类型描述文件
 */
public class FeedTypes {

    /**
     *  话题
     */
    public static String typeTopic ="topic";

    /**
     *位置
     */
    public static String typeLocation  ="location";


    /**
     * 热门达人
     */
     public static String typeHotUser ="hot_user";

    /**
     * 标准达人
     */
     public static String typeUser ="user";


    /**
     * 热门话题
     */
    public static String typeHotTopic="hot_topic";

    /**
     * 内部url
     */
    public static String typeInnerUrl="inner_url";
    /**
     * 外部url
     */
    public static String typeOuterUrl="outer_url";

    /**
     * 分类
     */
    public static String typeCategory ="category";
    /**
     * 专题
     */
    public static String typeSubject ="subject";

    /**
     * 悬赏
     */
    public static String typeReward ="reward";







}
