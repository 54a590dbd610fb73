/*
 * UserSearchFragment hands one to each UserSearchHolder and routes it to clickUser.
 */
package com.yixia.videoeditor.user.search;

import com.yixia.bean.user.UserSearchResult;

/**
 * 用户搜索页里点击了一个搜索结果
 */
public interface OnUserClickListener {

    void onClickUser(UserSearchResult result);
}
