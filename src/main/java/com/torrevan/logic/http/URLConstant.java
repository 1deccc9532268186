/*
 * Collects the host and the endpoint paths used by RequestHttp. Each path ends in ? so the
 * generated query can be appended directly, and RequestHttp's POST helpers place BASE_URL_HOST in
 * front. For example, TOKEN_LOGIN plus the query gives /login/token/login?v=...&r=...&p=... after
 * the host.
 */
package com.torrevan.logic.http;

/**
 * PAY_REFERER, UPDATE_AGREE_PRIVACY and GET_PRIVACY_TEXT are non-final statics, unlike the other
 * paths, so any code can reassign them at run time and later readers see the new value.
 * PAY_REFERER starts empty.
 */
public class URLConstant {
    /**
     * 正式 base url
     */
    public static final String BASE_URL_HOST = "https://sdkapi.gameservice.example";
    /**
     * 测试 base url
     */
    public static final String TEST_BASE_URL_HOST = "https://sdkapi.gameservice.example";
    /**
     * SDK初始化
     */
    public static final String SDK_INIT = "/login/user/init?";
    /**
     * 游客登录
     */
    public static final String TOURIST_LOGIN = "/login/user/login/visitor?";
    /**
     * 用户名密码登录
     */
    public static final String ACCOUNT_PSD_LOGIN = "/login/user/login/customer?";
    /**
     * 用户名密码注册
     */
    public static final String ACCOUNT_PSD = "/login/user/register/customer?";
    /**
     * Token登录
     */
    public static final String TOKEN_LOGIN = "/login/token/login?";
    /**
     * QQ登录
     */
    public static final String QQ_LOGIN = "/login/user/login/qq?";
    /**
     * 微信登录
     */
    public static final String WECHAT_LOGIN = "/login/user/login/wechat?";
    /**
     * 一键登录
     */
    public static final String ONE_KEY_LOGIN = "/login/user/login/onekey?";
    /**
     * 发送验证码
     */
    public static final String SEND_VERIFY_CODE = "/login/verifyCode/send?";
    /**
     * 验证码直接登录
     */
    public static final String PHONE_VERIFY_CODE_LOGIN = "/login/user/login/mobile?";
    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_NUM = "/login/user/bind/mobile?";
    /**
     * 支付请求接口
     */
    public static final String INIT_PAY = "/charge/pay/payInit?";
    /**
     * 支付结果咨询
     */
    public static final String PAY_CONSULT = "/charge/pay/queryResult?";
    /**
     * 支付结果回跳地址
     */
    public static String PAY_REFERER = "";

    /**
     * 更新同意了隐私协议
     */
    public static String UPDATE_AGREE_PRIVACY = "/login/user/agreement/save?";
    /**
     * 获取隐私协议内容
     */
    public static String GET_PRIVACY_TEXT = "/login/user/getTipsAgreement?";

}
