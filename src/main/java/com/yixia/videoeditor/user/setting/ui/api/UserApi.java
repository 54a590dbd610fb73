package com.yixia.videoeditor.user.setting.ui.api;

import com.yixia.annotation.http.ApiEndpoint;
import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.base.net.request.Call;
import com.yixia.videoeditor.user.setting.ui.po.AddWeiboUserBean;
import com.yixia.videoeditor.user.setting.ui.po.BlackBean;
import com.yixia.videoeditor.user.setting.ui.po.ListWeiboUserBean;
import com.yixia.videoeditor.user.setting.ui.po.MyBalanceBeans;
import com.yixia.videoeditor.user.setting.ui.po.PushSwitchBean;
import com.yixia.videoeditor.user.setting.ui.po.RecommendleUserBean;
import com.yixia.videoeditor.user.setting.ui.po.SimpleUserBean;

import java.util.List;

/**
 * @说明：用户相关接口
 */

public interface UserApi {

    @ApiEndpoint
    @ApiPath(value = "1/user/contacts_friends.json")
    Call<List<SimpleUserBean>> getContactsFriends();

    @ApiEndpoint
    @ApiPath(value = "1/black/list.json")
    Call<List<BlackBean>> getBlackList(@ApiParam(value = "page") int page, @ApiParam(value = "count") int count);

    /**
     * The Java argument "open" is sent under the key "value".
     */
    @ApiPost
    @ApiPath(value = "1/remind/modify.json")
    Call<String> modifyRemind(@ApiParam(value = "type") String type, @ApiParam(value = "value") int open);

    /**
     * The Java arguments uid and token are sent as weibo_id and weibo_token.
     */
    @ApiEndpoint
    @ApiPath(value = "1/user/weibofriendsaddcnt.json")
    Call<AddWeiboUserBean> addWeiboFriends(@ApiParam(value = "weibo_id") String uid, @ApiParam(value = "weibo_token") String token);

    @ApiEndpoint
    @ApiPath(value = "1/user/weibofriends.json")
    Call<ListWeiboUserBean> getWeiboFriends(@ApiParam(value = "weibo_id") String uid, @ApiParam(value = "weibo_token") String token, @ApiParam(value = "count") int pageSize, @ApiParam(value = "page") int pageOffset);

    @ApiPost
    @ApiPath(value = "1/user/modify_info.json")
    Call<String> modifyInfo(@ApiParam(value = "nick") String nickname, @ApiParam(value = "desc") String desc, @ApiParam(value = "gender") int gender, @ApiParam(value = "area") String area, @ApiParam(value = "birthday") String birthday);

    @ApiPost
    @ApiPath(value = "1/user/contacts_upload.json")
    Call<String> uploadContacts(@ApiParam(value = "data") String data, @ApiParam(value = "token") String token, @ApiParam(value = "format") String format);

    /**
     * Although it only reads the config, this request is a POST.
     */
    @ApiPost
    @ApiPath(value = "1/remind/config.json")
    Call<PushSwitchBean> getRemindConfig();

    @ApiPost
    @ApiPath(value = "1/black/unblock.json")
    Call<String> unblockUser(@ApiParam(value = "suid") String suid);

    @ApiEndpoint
    @ApiPath(value = "1/recommend/users.json")
    Call<RecommendleUserBean> getRecommendUsers(@ApiParam(value = "area") String nearbyArea, @ApiParam(value = "page") int page, @ApiParam(value = "count") int count);

    @ApiEndpoint
    @ApiPath(value = "1/pay/account_info.json")
    Call<MyBalanceBeans> getAccountInfo();
}
