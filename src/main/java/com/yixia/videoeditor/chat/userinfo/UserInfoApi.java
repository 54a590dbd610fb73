/*
 * Declares the endpoint that fetches chat user profiles for the ids sent as the suids parameter.
 */
package com.yixia.videoeditor.chat.userinfo;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;

public interface UserInfoApi {

    @ApiPath(value = "1/user/infos.json")
    @ApiEndpoint
    Call<POChatUserInfo> fetchUserInfos(@ApiParam(value = "suids") String uids);
}
