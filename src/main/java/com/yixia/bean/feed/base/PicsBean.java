/*
 * Read-only set of string image addresses with getters only; any of them may be null when absent,
 * so callers choosing among them check each one.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * 图片或视频封面的各尺寸地址
 */
public class PicsBean implements Serializable {

    private String pic;// 原图
    private String l;// 大图
    private String webp;// webp 格式
    private String interlace;// 渐进式
    private String gridPic;// 宫格缩略图

    public String getPic() {
        return pic;
    }

    public String getL() {
        return l;
    }

    public String getWebp() {
        return webp;
    }

    public String getInterlace() {
        return interlace;
    }

    public String getGridPic() {
        return gridPic;
    }
}
