/*
 * Declares the request for the latest version, answered as a Call of UpdateInfo.
 */
package com.yixia.utils.update;

import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;

/**
 * 新版本信息
 */
public interface UpdateApi {

    @ApiPath(value = "1/app/version.json")
    Call<UpdateInfo> getLatestVersion();
}
