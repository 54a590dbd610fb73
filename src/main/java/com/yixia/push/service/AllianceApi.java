package com.yixia.push.service;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

/**
 * Reports this device's push token to the server; both replies stay raw text.
 */
public interface AllianceApi {

    /**
     * Token with the device's vendor channel and maker, sent when the token arrives and on login.
     */
    @ApiPost
    @ApiPath(value = "1/push/report.json")
    Call<String> reportDevice(@ApiParam(value = "token") String token, @ApiParam(value = "status") String status,
                              @ApiParam(value = "vend") String vend, @ApiParam(value = "manufacturer") String manufacturer);

    /**
     * Token alone, sent on logout.
     */
    @ApiPost
    @ApiPath(value = "1/push/report.json")
    Call<String> reportToken(@ApiParam(value = "token") String token, @ApiParam(value = "status") String status);
}
