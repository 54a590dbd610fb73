/*
 * Declares the request for the user's own activity page, where count is the page size and
 * last_create_time is the paging cursor that FollowMineFragment sets to 0 for a first page.
 */
package com.yixia.videoeditor.user.follow.mine;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.follow.FollowMineBean;

public interface FollowMineApi {
    @ApiEndpoint
    @ApiPath(value = "1/message/self.json")
    Call<FollowMineBean> fetchFollowMine(@ApiParam(value = "count") int count, @ApiParam(value = "last_create_time") long last_create_time);
}
