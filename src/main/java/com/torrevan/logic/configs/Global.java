/*
 * Holds process-wide login and SDK state as public static fields: the session token and user id,
 * agreement and UI flags, service URLs, third-party app keys and dialog tag names. None of the
 * fields is volatile or synchronized, so threads that share them need their own coordination.
 * resetMsg clears only the token, the real-name info and the login view manager. It leaves USER_ID
 * and every flag as they were.
 */
package com.torrevan.logic.configs;

import com.torrevan.logic.login.bean.RealNameInfo;
import com.torrevan.logic.login.ui.view.LoginViewManager;

/**
 * @Description : 全局变量类
 */
public class Global {
    //包名
    public static String APP_PACKAGE_NAME = "";
    //登录标识
    public static String USER_TOKEN = "";
    //用户ID
    public static long USER_ID = 0;
    public static boolean clickAgreement;
    //是否显示logo
    public static boolean isShowLogo = true;
    //是否需要再次展示隐私协议
    public static boolean isShowAgreement;
    public static boolean isTouristLogin = false;

    /**
     * A null value means no real-name info is held; resetMsg sets it back to null.
     */
    public static RealNameInfo sRealNameInfo = null;

    //第一次打开隐私协议弹窗
    public static boolean isFirstOpenAgreement;
    //用户协议链接
    public static String userAgreementUrl;
    //用户隐私协议链接
    public static String userPrivacyAgreementUrl;

    //点击设置
    public static boolean isShowPrivacyAgain;

    public static boolean isForceAgreementAlert; //协议弹窗被强制弹窗标志

    //快速登录窗口
    public static final String LOGINAUTOLOGINDIALOG = "LoginAutoLoginDialog";
    //隐私协议窗口
    public static final String PRIVACYDIALOG = "PrivacyDialog";
    //账号注册 账号登录 忘记密码 邮箱验证码
    public static final String LOGINEMAILREGISTEREDDIALOG = "LoginEmailRegisteredDialog";
    //邮箱输入验证码
    public static final String LOGINEMAILINPUTCODEDIALOG = "LoginEmailInputCodeDialog";
    //设置新密码
    public static final String LOGINEMAILSETTINGPSDDIALOG = "LoginEmailSettingPsdDialog";
    //错误提示窗口
    public static final String ERROREXCEPTIONTIPSDIALOG = "ErrorExceptionTipsDialog";
    //退出框
    public static final String EXITDIALOG = "ExitDialog";
    //确认框
    public static final String CONFIRMDIALOG = "ConfirmDialog";
    //本地存储分组前缀
    public static final String PREFIX = "PREFIX";
    /**
     * Defaults to true, so the back option shows until some code clears it.
     */
    public static boolean isShowBackLogin = true;
    //登录显示切换账号
    public static boolean isShowOtherBackLogin = true;
    //是否绑定手机
    public static boolean isShowBindMobile = false;
    //是否自动登录
    public static boolean isAutoLogin = true;
    public static String userMobile;
    public static String PHONE_NUMBER;

    //登录信息
    /**
     * 游戏文化
     */
    public static String gameConventionUrl;
    public static String userCenterUrl;
    public static String serviceUrl;
    /**
     * 找回密码
     */
    public static String retrievePasswordUrl;
    /**
     * 儿童规则
     */
    public static String childRuleUrl;
    //微信APPID
    public static String WECHAT_APPID = "";
    //微信Secret
    public static String WEIXIN_SECRET = "";
    //QQAPPID
    public static String QQ_APPID = "";
    //QQSecret
    public static String QQ_SECRET = "";
    //一键登录Secret
    public static String ONE_KEY_SECRET = "";
    //头条ID
    public static String TOUTIAO_AID = "";
    //头条APPNAME
    public static String TOUTIAO_APPNAME = "";
    //头条渠道
    public static String TOUTIAO_CHANNEL = "";
    //标识用于头条归因上报,1表示统计,0表示不统计
    public static int TOUTIAO_REPORT_FLAG = 1;

    /**
     * Sets the token back to its initial empty string rather than null, so checks against "" still
     * work after a reset. It then clears LoginViewManager's singleton.
     */
    public static void resetMsg() {
        USER_TOKEN = "";
        sRealNameInfo = null;
        LoginViewManager.getInstance().clear();
    }

}
