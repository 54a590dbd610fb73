/*
 * Declares the follow and unfollow POST endpoints, each sending the target user's id as parameter
 * suid and returning a Call with a String body.
 */
package com.yixia.utils;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

public interface RelationApi {

    @ApiPost
    @ApiPath(value = "1/relation/follow.json")
    Call<String> follow(@ApiParam(value = "suid") String suid);

    @ApiPost
    @ApiPath(value = "1/relation/unfollow.json")
    Call<String> unfollow(@ApiParam(value = "suid") String suid);
}
