package com.yixia.video.videoeditor.view;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;

/**
 * 举报帖子或评论
 */
public interface ReportApi {
    /**
     * 举报评论时 scmt_id 为评论 id，举报帖子时为空串
     */
    @ApiPost
    @ApiPath(value = "1/report/create.json")
    Call<String> report(@ApiParam(value = "smid") String smid, @ApiParam(value = "scmt_id") String scmtId,
                        @ApiParam(value = "reason") String reason);
}
