package com.yixia.sharefriend.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.my.PoFansBean;
import com.yixia.bean.search.user.UserSearchItemBean;

import java.util.List;

/**
 * Users a post can be sent to: the users the signed-in user follows, or users found by name.
 */
public interface ShareFriendApi {

    @ApiEndpoint
    @ApiPath(value = "1/relation/share_friends.json")
    Call<PoFansBean> getFans(@ApiParam(value = "suid") String suid, @ApiParam(value = "count") int count, @ApiParam(value = "page") int page);

    @ApiEndpoint
    @ApiPath(value = "1/user/search.json")
    Call<List<UserSearchItemBean>> searchUsers(@ApiParam(value = "q") String keyword, @ApiParam(value = "page") int page, @ApiParam(value = "count") int count);
}
