/*
 * Declares the one call that fetches splash ad data, from the relative path in its annotation.
 */
package com.yixia.utils.splash;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.data.SplashAd;

public interface SplashAdApi {
    /**
     * 获取开机广告数据
     */
    @ApiEndpoint
    @ApiPath("1/ad/info.json")
    Call<SplashAd> getSplashAd();
}
