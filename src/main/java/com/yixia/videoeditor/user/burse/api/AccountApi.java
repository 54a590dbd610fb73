package com.yixia.videoeditor.user.burse.api;

import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

/**
 * 账户管理
 */

public interface AccountApi {

    /**
     * 绑定微信账户
     */
    @ApiPost
    @ApiPath("1/pay/wx_account_bind.json")
    Call<String> bindWxAccount(@ApiParam("access_code") String code);

    /**
     * 提现申请
     */
    @ApiPost
    @ApiPath("1/pay/account_transfer_apply.json")
    Call<String> transferApply(@ApiParam("amount") String money, @ApiParam("type") String type);
}
