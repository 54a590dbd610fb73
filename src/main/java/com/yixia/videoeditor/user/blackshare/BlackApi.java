package com.yixia.videoeditor.user.blackshare;

import com.yixia.annotation.api.ApiParam;
import com.yixia.annotation.api.ApiPath;
import com.yixia.annotation.api.ApiPost;
import com.yixia.base.net.client.Call;

public interface BlackApi {

    /**
     * Blocks the user with this suid; the reply stays raw text.
     */
    @ApiPost
    @ApiPath(value = "1/black/block.json")
    Call<String> blockUser(
            @ApiParam(value = "suid") String suid
    );

}
