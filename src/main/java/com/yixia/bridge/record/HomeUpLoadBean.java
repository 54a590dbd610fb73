/*
 * The status of one upload, shown as a home list row and identified by its upload id.
 */
package com.yixia.bridge.record;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 首页上传条目：录制合成服务回调的作品合成、上传状态
 */
public class HomeUpLoadBean implements BaseItemData {
    /**
     * 上传任务id
     */
    public String upId;
    /**
     * 封面文件路径
     */
    public String upIcon;
    /**
     * 0 合成中，1 上传中，2 上传成功，3 上传失败
     */
    public int upType;
    /**
     * 上传进度
     */
    public int upProgres;
    /**
     * 列表中头部holder的type
     */
    public int itemType;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{upId};
    }

    @Override
    public Object[] contentSameCompare() {
        // Only stage and progress are content, so a callback carrying a new value makes the row
        // rebind, while changes to the icon path or itemType do not.
        return new Object[]{upType + "", upProgres + ""};
    }
}
