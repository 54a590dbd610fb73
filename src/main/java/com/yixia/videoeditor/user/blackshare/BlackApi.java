/*
 * Declares the POST endpoint that blocks a user, sent as the suid form parameter, with the raw
 * response as a String call.
 */
package com.yixia.videoeditor.user.blackshare;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

public interface BlackApi {

    @ApiPost
    @ApiPath(value = "1/black/block.json")
    Call<String> blockUser(
            @ApiParam(value = "suid") String suid
    );

}
