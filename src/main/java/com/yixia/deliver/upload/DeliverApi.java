package com.yixia.deliver.upload;

import com.yixia.annotation.http.ApiPost;
import com.yixia.annotation.http.BaseUrl;
import com.yixia.annotation.http.Body;
import com.yixia.annotation.http.Encoded;
import com.yixia.base.net.core.Call;

import java.util.Map;

public interface DeliverApi {
    /**
     * 上报埋点数据
     */
    @BaseUrl(value = "http://log.example/mpins_sdk")
    @ApiPost
    Call<String> a(@Body Map param);

    @BaseUrl(value = "http://203.0.113.10/mp2_sdk_test")
    @ApiPost
    Call<String> b(@Body Map param);

    /**
     * 上报埋点数据
     */
    @BaseUrl(value = "http://log.example/mpins_sdk")
    @ApiPost
    @Encoded
    Call<String> c(@Body Map param);

    @BaseUrl(value = "http://203.0.113.10/mp2_sdk_test")
    @ApiPost
    @Encoded
    Call<String> d(@Body Map param);
}
