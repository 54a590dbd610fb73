package com.yixia.ui.image;

/**
 * 图片视图在系统缩放方式之外的缩放方式
 */
public class MpScaleType {

    /**
     * 宽度撑满，顶部对齐，超出的下部裁掉
     */
    public static final int EXTRA_SCALETYPE_FIT_X_START = 1;
}
