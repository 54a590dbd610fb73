/*
 * Declares the request that sends the app's channel name as the channel parameter and returns the
 * raw response body as a String.
 */
package com.yixia.push.service.questmobile;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.BaseUrl;
import com.yixia.base.net.request.Call;

public interface ChannelApi {
	
	@BaseUrl(value = "http://sdk.example/")
	@ApiPath(value = "qm.php")
	Call<String> fetchChannel(@ApiParam(value = "channel") String channel); 

}
