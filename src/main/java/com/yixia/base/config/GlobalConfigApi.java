/*
 * Declares the remote call that fetches the global configuration as a POGlobal, sending the
 * product id as its only request parameter.
 */
package com.yixia.base.config;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.BaseUrl;
import com.yixia.annotation.http.RequestMethod;
import com.yixia.base.net.request.Call;

public interface GlobalConfigApi {

    @ApiPath("global.json")
    @BaseUrl("https://config.example/")
    @RequestMethod(2)
    Call<POGlobal> fetchGlobalConfig(
            @ApiParam("productId") String productId);
}
