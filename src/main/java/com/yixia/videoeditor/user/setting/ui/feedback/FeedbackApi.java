package com.yixia.videoeditor.user.setting.ui.feedback;

import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.request.Url;

/**
 * @说明：反馈接口Api
 */

public interface FeedbackApi {

    /**
     * Posts feedback to the fixed relative path; the variant below sends the same two fields to an
     * address the caller chooses.
     */
    @ApiPost
    @ApiPath(value = "1/request/feedback.json")
    Call<String> submitFeedback(@ApiParam(value = "content") String content, @ApiParam(value = "package_name") String packageName);


    @ApiPost
    Call<String> submitFeedbackToUrl(@Url String feedbackUrl, @ApiParam(value = "content") String content, @ApiParam(value = "package_name") String packageName);

}
