/*
 * Keeps the new and earlier message lists exactly as parsed, with no defaulting, and returns them
 * as they are.
 */
package com.yixia.bean.follow;

import java.io.Serializable;
import java.util.List;

/**
 * “与我相关”消息接口的返回：新消息和往期消息分开给出，任一个都可能为空
 */
public class FollowMineBean implements Serializable {
    private List<PoFollowMineBean> new_list;
    private List<PoFollowMineBean> list;

    public List<PoFollowMineBean> getNew_list() {
        return new_list;
    }

    public List<PoFollowMineBean> getList() {
        return list;
    }
}
