package io.rong.imkit;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

/**
 * 聊天用户详情的黑名单接口；回复为原文
 */
public interface UserDetailAPi {

    /**
     * 拉入黑名单
     */
    @ApiPost
    @ApiPath(value = "1/black/block.json")
    Call<String> blockUser(@ApiParam(value = "suid") String suid);

    /**
     * 移出黑名单
     */
    @ApiPost
    @ApiPath(value = "1/black/unblock.json")
    Call<String> removeBlack(@ApiParam(value = "suid") String suid);
}
