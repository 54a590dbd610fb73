/*
 * Declares the user and relation endpoints used through the network layer. Each method maps to a
 * relative path, each ApiParam names a request parameter, and each call returns a Call typed with
 * its response bean. Paged lists take count as the page size and page as the page number.
 */
package com.yixia.videoeditor.user.mine.ui;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.base.net.request.Call;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.bean.my.PoFansBean;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.UserValueHolder;

public interface UserApi {

    /**
     * Takes no parameters.
     */
    @ApiEndpoint
    @ApiPath(value = "1/user/funny_statistic.json")
    Call<UserValueHolder> getFunnyStatistic();

    @ApiEndpoint
    @ApiPath(value = "1/user/info.json")
    Call<POUser> getUserInfo(@ApiParam(value = "suid") String suid);

    @ApiEndpoint
    @ApiPath(value = "1/user/medias.json")
    Call<HomeFeedBean> getUserMedias(@ApiParam(value = "suid") String suid, @ApiParam(value = "count") int pageSize, @ApiParam(value = "page") int page);

    /**
     * Uses the same paging parameters as getUserMedias with a different path.
     */
    @ApiEndpoint
    @ApiPath(value = "1/user/school_medias.json")
    Call<HomeFeedBean> getSchoolMedias(@ApiParam(value="suid") String suid, @ApiParam(value="count") int pageSize, @ApiParam(value="page") int page);

    /**
     * The fans and following lists share the PoFansBean response type.
     */
    @ApiEndpoint
    @ApiPath(value = "1/relation/fans.json")
    Call<PoFansBean> getFans(@ApiParam(value = "suid") String suid, @ApiParam(value = "count") int count, @ApiParam(value = "page") int page);

    @ApiEndpoint
    @ApiPath(value = "1/relation/following.json")
    Call<PoFansBean> getFollowing(@ApiParam(value = "suid") String suid, @ApiParam(value = "count") int count, @ApiParam(value = "page") int page);

}
