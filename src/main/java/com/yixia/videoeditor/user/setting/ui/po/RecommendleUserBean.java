/*
 * Recommended users result; list holds the entries.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.util.List;

/**
 * 推荐用户接口的结果
 */
public class RecommendleUserBean {

    public List<SimpleUserBean> list;
}
