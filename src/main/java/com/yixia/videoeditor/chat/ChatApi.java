package com.yixia.videoeditor.chat;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.videoeditor.user.setting.ui.po.PushSwitchBean;

/**
 * 聊天接口：IM登录token，推送开关
 */
public interface ChatApi {

    /**
     * The IM token of the logged-in account, for RongIM.connect.
     */
    @ApiEndpoint
    @ApiPath(value = "1/chat/token.json")
    Call<IMTokenBean> getImToken();

    /**
     * The account's push switches (the same reply as the settings page's remind config); "im" is
     * the one for chat messages.
     */
    @ApiPost
    @ApiPath(value = "1/remind/config.json")
    Call<PushSwitchBean> getPushSwitch();
}
