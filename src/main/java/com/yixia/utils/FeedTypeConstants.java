/*
 * Type strings that FeedFilterUtils matches against each MetaDataBean's type.
 */
package com.yixia.utils;

public class FeedTypeConstants {
    public static String IMAGE_TYPE = "image";
    public static String VIDEO_TYPE = "video";
    public static String LIKE_TYPE = "like";
    public static String IMAGES_TYPE = "images";
}
