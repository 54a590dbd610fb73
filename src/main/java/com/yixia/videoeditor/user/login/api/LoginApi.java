/*
 * Declares login and phone-binding requests for an annotation-driven HTTP layer. Each method maps
 * to a POST at the path in its ApiPath, with ApiParam names as request parameters. Each returns a
 * Call typed String for plain replies or POUser for login replies. Sending a login code and
 * sending a binding code share one path and differ only in the type and reqid parameters.
 */
package com.yixia.videoeditor.user.login.api;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.annotation.http.Body;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.POUser;

import java.util.Map;

/**
 * 登录、验证码、绑定手机。登录接口返回带 token 的用户
 */
public interface LoginApi {

    /**
     * 发送登录验证码
     */
    @ApiPost
    @ApiPath("1/user/send_captcha.json")
    Call<String> sendCaptcha(@ApiParam("phone") String phone);

    /**
     * 发送绑定手机的验证码，type: 1 验证原手机号，2 绑定新手机号
     */
    @ApiPost
    @ApiPath("1/user/send_captcha.json")
    Call<String> sendBindCaptcha(@ApiParam("phone") String phone, @ApiParam("type") int type, @ApiParam("reqid") String reqid);

    /**
     * 只校验验证码（更换绑定时验证原手机号）
     */
    @ApiPost
    @ApiPath("1/user/check_captcha.json")
    Call<String> verifyCaptcha(@ApiParam("phone") String phone, @ApiParam("captcha") String captcha);

    /**
     * 手机号 + 验证码登录，新号码同时注册
     */
    @ApiPost
    @ApiPath("1/user/login_phone.json")
    Call<POUser> loginByPhone(@ApiParam("phone") String phone, @ApiParam("captcha") String captcha);

    /**
     * 当前用户绑定手机号
     */
    @ApiPost
    @ApiPath("1/user/bind_phone.json")
    Call<String> bindPhone(@ApiParam("phone") String phone, @ApiParam("captcha") String captcha);

    /**
     * 微信登录，参数里是微信授权返回的 code
     */
    @ApiPost
    @ApiPath("1/user/login_weixin.json")
    Call<POUser> loginByWeixin(@Body Map<String, Object> params);

    /**
     * QQ login sends the openid and the access token from QQ authorization.
     */
    @ApiPost
    @ApiPath("1/user/login_qq.json")
    Call<POUser> loginByQq(@ApiParam("openid") String openid, @ApiParam("access_token") String accessToken);

    /**
     * Weibo login sends the account uid and its access token.
     */
    @ApiPost
    @ApiPath("1/user/login_weibo.json")
    Call<POUser> loginByWeibo(@ApiParam("uid") String uid, @ApiParam("access_token") String accessToken);
}
