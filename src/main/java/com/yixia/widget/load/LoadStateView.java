/*
 * Contract for a status page: each text or icon has a setter and a separate show toggle, plus a
 * click listener for the description and a style switch for empty data.
 */
package com.yixia.widget.load;

import android.view.View;

/**
 * 加载状态页(失败、空、无网络)。实现类都是View
 */
public interface LoadStateView {

    void setIcon(int resId);

    void setShowIcon(boolean show);

    void setTitle(String title);

    void setShowTitle(boolean show);

    void setSubTitle(String subTitle);

    void setShowSubTitle(boolean show);

    /**
     * 图标下方可点击的说明文字，例如"点击重试"
     */
    void setDesc(String desc);

    void setShowDesc(boolean show);

    void setDescOnClickListener(View.OnClickListener listener);

    void setShowButton(boolean show);

    /**
     * 空数据样式：标题用浅色
     */
    void setNoDataMode(boolean noDataMode);
}
