package com.yixia.videoeditor.user.search;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.UserSearchResult;

import java.util.List;

/**
 * 按昵称搜索用户
 */
public interface UserSearchApi {

    /**
     * Users whose nickname holds the keyword, one page of count users; page starts at 1.
     */
    @ApiEndpoint
    @ApiPath(value = "1/user/search.json")
    Call<List<UserSearchResult>> searchUsers(@ApiParam(value = "q") String keyword, @ApiParam(value = "page") int page, @ApiParam(value = "count") int count);
}
