/*
 * Keeps mutable settings and fixed codes for the captcha flow in public static fields.
 * CaptchaLimitingManager writes the user, server and page-link fields, ServiceJsBridge reads them
 * when it is constructed, and the STATE_CODE values tag the results passed through JSAndrCallBack.
 */
package com.torrevan.baselib.view.captcha.util;

import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

public class ConstantUtils {
    public static boolean IS_DEBUG = false;
    public static boolean IS_ONLINE = true;
    /**
     * These defaults hold until initParams or setCommonParams runs; in that case ServiceJsBridge
     * passes USER_ID as the text "0".
     */
    public static long USER_ID = 0;
    public static String USER_TOKEN = null;
    public static String SERVER_URL = null;
    public static String DEVICE_ID = null;
    public static ParamOrderBean payParams = null;
    public static String gameConventionUrl = null;
    public static String childRuleUrl = null;
    public static String privacyAgreementUrl = null;
    public static String userAgreementUrl = null;
    public static boolean isShowLogo = false;

    public static boolean isDebugPanel = false;
    public static boolean isGrayVersion = false;

    public static final String DEFAULTSERVERURL = "http://cdn.studio.example/help/help.html";
    public static final String DEFAULTSERVERRTEST = "http://cdn.studio.example/help/help.html";

    /**
     * STATE_CODE_1 marks a solved captcha in JSAndrCallBack, while the page-size report uses the
     * literal 0.
     */
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    public static final int STATE_CODE_3 = 3;

    public static final int HTTP_STATUS_0 = 0;
    public static final int HTTP_STATUS_200 = 200;
    public static final int HTTP_STATUS_1101 = 1101;
    public static final int HTTP_STATUS_1102 = 1102;
    public static final int HTTP_STATUS_1103 = 1103;
}
