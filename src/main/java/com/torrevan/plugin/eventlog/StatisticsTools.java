/*
 * Keeps one application Context in a static field. Events go through report, which sends a
 * TT-typed ThirdPartyEventData only while that Context is set and the flag is 1. setTouTiaoInit
 * and purchase build event objects with extra fields, so they do the check themselves. onResume
 * also sets the Context, so page events can start reporting without init.
 */
package com.torrevan.plugin.eventlog;

import android.app.Activity;
import android.content.Context;

import com.torrevan.logic.configs.Global;
import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;

/**
 * 游戏事件日志（头条归因）：每个事件作为三方事件（ThirdPartyEventData，头条类型）经统计插件上报。
 * Global.TOUTIAO_REPORT_FLAG 为 0 时不上报；在 setTouTiaoInit 或 onResume 给出 Context 之前、exit 之后的事件不上报。
 */
public class StatisticsTools {

    private static Context sContext;

    private static void report(int eventType, String ext) {
        if (sContext != null && Global.TOUTIAO_REPORT_FLAG == 1) {
            Point.doThirdPartyEvent(sContext, new ThirdPartyEventData(sContext, ThirdPartyEventData.THIRD_TYPE_TT, eventType, ext));
        }
    }

    /** 初始化成功（服务器给出 deviceId）时：上报启动事件，带头条的应用信息。 */
    public static void setTouTiaoInit(Context context, String deviceId) {
        // The application context is kept so the field does not hold any one activity.
        sContext = context.getApplicationContext();
        // Only the flag is checked, since the Context was just set.
        if (Global.TOUTIAO_REPORT_FLAG == 1) {
            Point.doThirdPartyEvent(sContext, new ThirdPartyEventData(sContext, ThirdPartyEventData.THIRD_TYPE_TT,
                    ThirdPartyEventData.EVENT_TYPE_START, Global.TOUTIAO_AID, Global.TOUTIAO_APPNAME,
                    Global.TOUTIAO_CHANNEL, null, deviceId));
        }
    }

    public static void onResume(Activity activity) {
        sContext = activity.getApplicationContext();
        report(ThirdPartyEventData.EVENT_TYPE_PAGE_RESUME, activity.getClass().getSimpleName());
    }

    /**
     * Unlike onResume, this sets no Context, so a pause after exit is dropped.
     */
    public static void onPause(Activity activity) {
        report(ThirdPartyEventData.EVENT_TYPE_PAGE_PAUSE, activity.getClass().getSimpleName());
    }

    /** @param method 注册方式，如 "Account" */
    public static void register(String method) {
        report(ThirdPartyEventData.EVENT_TYPE_REGIEST, method);
    }

    /** 金额按整数上报，是否成功放在 ext。 */
    public static void purchase(boolean isSuccess, float money, String orderId) {
        if (sContext != null && Global.TOUTIAO_REPORT_FLAG == 1) {
            // The cast truncates toward zero, so money 6.99 is reported as 6.
            Point.doThirdPartyEvent(sContext, new ThirdPartyEventData(sContext, ThirdPartyEventData.THIRD_TYPE_TT,
                    ThirdPartyEventData.EVENT_TYPE_PURCHASE, orderId, (int) money, String.valueOf(isSuccess)));
        }
    }

    public static void onGameCreateRole(String roleName) {
        report(ThirdPartyEventData.EVENT_TYPE_CREATE_ROLE, roleName);
    }

    public static void onGameUpgradeRole(int level) {
        // The level is sent as decimal text, e.g. 12 becomes "12".
        report(ThirdPartyEventData.EVENT_TYPE_LEVEL_UP, String.valueOf(level));
    }

    /** ThirdPartyEventData 没有通关和 VIP 升级的事件类型：这两个事件不上报。 */
    public static void onPassKeyGameCard() {
    }

    public static void onVipLevelUp(int vipLevel) {
    }

    /** 退出游戏：清掉所持的 Context，之后的事件不再上报。 */
    public static void exit() {
        sContext = null;
    }
}
