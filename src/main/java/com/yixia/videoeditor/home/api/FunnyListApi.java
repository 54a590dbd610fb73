/*
 * Exposes the same funny_list path and count and page parameters as FeedApi.getFunnyList, but
 * yields the response body as an unparsed String.
 */
package com.yixia.videoeditor.home.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;

/**
 * Api for the funny list
 */
public interface FunnyListApi {

    @ApiEndpoint
    @ApiPath(value = "1/feed/funny_list.json")
    Call<String> getFunnyList(@ApiParam(value = "count") int count, @ApiParam(value = "page")  int page);

}
