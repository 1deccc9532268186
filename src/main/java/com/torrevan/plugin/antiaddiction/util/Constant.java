package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;

/**
 * Shared state of the anti-addiction plug-in. AntiAddictionManager.init fills the switches and
 * limits from the SDK init's real-name config (times in seconds); antiStart fills the user fields.
 */
public class Constant {

    /**
     * The game activity that dialogs and requests use.
     */
    public static Activity CONTEXT;

    public static String USERID = "";

    public static String USER_TOKEN = "";

    public static final String BASE_URL_HOST = "https://sdkapi.gameservice.example";

    /**
     * 防沉迷时长上报
     */
    public static final String URL_REPORT_DURATION = "/antiAddiction/duration/report";

    /**
     * 防沉迷限制状态查询
     */
    public static final String URL_LIMIT_STATE = "/antiAddiction/limit/query";

    /**
     * 实名信息查询
     */
    public static final String URL_REALNAME_QUERY = "/antiAddiction/realName/query";

    /**
     * 实名认证提交
     */
    public static final String URL_REALNAME_SUBMIT = "/antiAddiction/realName/submit";

    /**
     * 实名提示文本
     */
    public static final String URL_REALNAME_TEXT = "/antiAddiction/realName/text";

    /**
     * 是否开启登录实名
     */
    public static boolean NEEDLOGINAUTH = false;

    /**
     * 是否开启游戏防沉迷
     */
    public static boolean GAMETIMELIMIT = false;

    /**
     * 上报时间间隔
     */
    public static int REPORTINTERVAL = 60;

    /**
     * 未实名游戏时长上限
     */
    public static int UNAUTHLIMITTIME = 3600;

    /**
     * 未成年人每日游戏时长上限
     */
    public static int NONAGELIMITTIME = 3600;

    /**
     * 未实名剩余游戏时间
     */
    public static int REMAIN_TIME = 0;

    /**
     * 未实名游戏时长达到此值后开始提示
     */
    public static int AUTHTIPSTIME = 3600;

    /**
     * 浮窗展示时间间隔
     */
    public static int FLOATINTERVAL = 600;

    /**
     * 是否展示浮窗
     */
    public static boolean TOURISTTIPSSHOW = false;

    /**
     * 未实名时长是否每日重置
     */
    public static boolean RESTTOURISTLIMIT = false;

    /**
     * 未成年人允许游戏的时间段，如 "20:00-21:00"
     */
    public static String NONAGEGAMETIME = "";
}
