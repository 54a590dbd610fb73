/*
 * Declares POST endpoints that upload tracking data as a map body and return a string call;
 * production and test base addresses each get a plain and an @Encoded method.
 */
package com.yixia.deliver.upload;

import com.yixia.annotation.http.ApiPost;
import com.yixia.annotation.http.BaseUrl;
import com.yixia.annotation.http.Body;
import com.yixia.annotation.http.Encoded;
import com.yixia.base.net.request.Call;

import java.util.Map;

public interface DeliverApi {
    /**
     * 上报埋点数据
     */
    @BaseUrl(value = "http://log.example/mpins_sdk")
    @ApiPost
    Call<String> report(@Body Map param);

    /**
     * Test counterpart of report, selected by callers when the network config is in test mode.
     */
    @BaseUrl(value = "http://203.0.113.10/mp2_sdk_test")
    @ApiPost
    Call<String> reportTest(@Body Map param);

    /**
     * 上报埋点数据
     */
    @BaseUrl(value = "http://log.example/mpins_sdk")
    @ApiPost
    @Encoded
    Call<String> reportEncoded(@Body Map param);

    @BaseUrl(value = "http://203.0.113.10/mp2_sdk_test")
    @ApiPost
    @Encoded
    Call<String> reportEncodedTest(@Body Map param);
}
