package com.yixia.bean.my;

import com.yixia.bean.follow.CommonUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表和关注列表接口共用的返回
 */
public class PoFansBean {
    /**
     * Starts empty, so a page without a list counts as an empty page.
     */
    private List<CommonUserBean> list = new ArrayList<>();

    public List<CommonUserBean> getList() {
        return list;
    }
}
