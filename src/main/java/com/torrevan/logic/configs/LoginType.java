package com.torrevan.logic.configs;

/**
 * @Description : 窗口类型
 */
public class LoginType {
    /**
     * 微信
     **/
    public static final String WECHAT = "WECHAT";
    /**
     * 账号
     **/
    public static final String ACCOUNT = "CUSTOMER";
    /**
     * 手机登录
     **/
    public static final String MOBILE = "MOBILE";
    /**
     * 苹果
     **/
    public static final String APPLE = "APPLE";
    /**
     * QQ
     **/
    public static final String QQ = "QQ";
    /**
     * 游客
     **/
    public static final String TOURIST = "VISITOR";
    /**
     * 邮箱登录
     **/
    public static final String EMAIL = "EMAIL";
    /**
     * 其他
     **/
    public static final String OTHER = "OTHER";
    /**
     * 微博
     **/
    public static final String WEIBO = "WEIBO";
    /**
     * 关闭
     **/
    public static final String CLOSE = "CLOSE";
    /**
     * 返回
     **/
    public static final String BACK = "BACK";
    /**
     * 用户隐私
     **/
    public static final String USERPRIVACY = "USERPRIVACY";
    /**
     * 隐私协议
     **/
    public static final String PRIVACYPOLICY = "PRIVACYPOLICY";
    /**
     * 完全同意隐私
     **/
    public static final String CHECKBOXPRIVACY = "CHECKBOXPRIVACY";
    /**
     * 历史账号
     **/
    public static final String HISTORY = "HISTORY";
    /**
     * 一键登录
     **/
    public static final String ONE_KEY = "ONE_KEY";

    /**
     * 手机+验证码 登录方式
     **/
    public static final int MOBILE_CODE_LOGIN_TYPE = 1;
    /**
     * 账号+密码 登录方式
     **/
    public static final int ACCOUNT_PSD_LOGIN_TYPE = 2;
    /**
     * 邮箱+密码 登录方式
     **/
    public static final int EMAIL_PSD_LOGIN_TYPE = 3;

    /**
     * 历史账号
     **/
    public static final int HISTORY_ACCOUNT_LOGIN_TYPE = 4;
    /**
     * 自动快速登录
     **/
    public static final int AUTO_QUICK_LOGIN_TYPE = 5;
    /**
     * 微信
     **/
    public static final int WECHAT_LOGIN_TYPE = 6;

    /**
     * QQ
     **/
    public static final int QQ_LOGIN_TYPE = 7;
    /**
     * 游客
     **/
    public static final int TOURIST_LOGIN_TYPE = 8;
    /**
     * 一键登录手机
     **/
    public static final int ONE_KEY_MOBILE_LOGIN_TYPE = 9;
    /**
     * 其他登录方式
     **/
    public static final int SELECT_OTHER_LOGIN_TYPE = 10;
    /** 手机登录+验证码 **/
    public static final int MOBILE_CHECK_CODE_LOGIN_TYPE = 11;
    /**
     * 注册
     **/
    public static final int REGISTER_TYPE = 12;
    /**
     * 状态拓展
     **/
    public static final int COMMONSTATEVIEW = 13;
    /**
     * 绑定手机号
     **/
    public static final int BINDPHONE = 14;
}
