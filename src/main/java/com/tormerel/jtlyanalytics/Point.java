/*
 * Fans analytics events out to reporters: CmgeAnalytics gets every kind, while login, register,
 * charge and role events also go to the three third-party reporters from thirdParties. Events are
 * classified by the action string read back from ActionData.buildJson. Time statistics are paired
 * by name through CmgeAnalytics.timeEventMap: doTimeStatisc stores the start record, and
 * doTimeStatiscEnd removes it, computes the duration and reports it.
 */
package com.tormerel.jtlyanalytics;

import android.content.Context;

import com.tormerel.jtlyanalytics.plugin.point.AbsAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.AppsFlyer;
import com.tormerel.jtlyanalytics.plugin.point.CmgeAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.GoogleAnalytics;
import com.tormerel.jtlyanalytics.plugin.point.HMSCoreAnalysis;
import com.tormerel.jtlyanalytics.plugin.point.PointDataProxy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

import org.json.JSONObject;

/**
 * 埋点入口：每个点交给 CmgeAnalytics（自有统计服务器）；登录、注册、充值和角色事件还交给三方统计
 * （AppsFlyer、GoogleAnalytics、HMSCoreAnalysis），它们各自按 isEnable（库存在且清单开关允许）决定是否上报。
 */
public class Point {

    /** 点已交给统计服务器（或已入队）之后回调，在子线程。 */
    public interface DataSaveCallBack {
        void state();
    }

    /**
     * Fetches the singletons on every call; the array order is the order the reporters are called
     * in.
     */
    private static AbsAnalytics[] thirdParties() {
        return new AbsAnalytics[]{AppsFlyer.getInstance(), GoogleAnalytics.getInstance(), HMSCoreAnalysis.getInstance()};
    }

    /** SDK 启动时调用一次（在主线程：CmgeAnalytics 的定时补发绑定调用线程）。 */
    public static void init(Context context, String sdkVersion, String buildVersion, PointDataProxy pointDataProxy) {
        CmgeAnalytics.getInstance().init(context, sdkVersion, buildVersion, pointDataProxy);
        for (AbsAnalytics analytics : thirdParties()) {
            analytics.init(context);
        }
    }

    public static void doPoint(Context context, ActionData actionData) {
        CmgeAnalytics.getInstance().doPoint(context, actionData);
        JSONObject json = actionData.buildJson();
        // optString gives "" for a missing key, so an ActionData without an action, or with any
        // action other than the three below, reaches only CmgeAnalytics.
        String action = json.optString("action");
        String userId = json.optString("userId");
        for (AbsAnalytics analytics : thirdParties()) {
            if (ActionData.action_Login.equals(action)) {
                analytics.loginPoint(context, userId);
            } else if (ActionData.action_Register.equals(action)) {
                analytics.registPoint(context, userId);
            } else if (ActionData.action_Charge.equals(action)) {
                analytics.payPoint(context, actionData);
            }
        }
    }

    public static void doPointRole(Context context, UserExtraData extra) {
        CmgeAnalytics.getInstance().doPointRoleCmge(context, extra);
        for (AbsAnalytics analytics : thirdParties()) {
            analytics.doPointRole(context, extra);
        }
    }

    /**
     * Clicks and third-party events go only to CmgeAnalytics, never to the third-party reporters.
     */
    public static void doCLICK(Context context, ClickData clickData) {
        CmgeAnalytics.getInstance().doCLICK(context, clickData);
    }

    public static void doCLICK(Context context, ClickData clickData, DataSaveCallBack dataSaveCallBack) {
        CmgeAnalytics.getInstance().doCLICK(context, clickData, dataSaveCallBack);
    }

    public static void doThirdPartyEvent(Context context, ThirdPartyEventData eventData) {
        CmgeAnalytics.getInstance().doThirdPartyEvent(context, eventData);
    }

    /** 界面时长开始：记下，到 doTimeStatiscEnd 时连同时长一起上报。 */
    public static void doTimeStatisc(Context context, TimeStatisticData timeStatisticData) {
        // A second start with the same name replaces the first, so the later start time is the one
        // measured from.
        CmgeAnalytics.timeEventMap.put(timeStatisticData.getTimeStatisticName(), timeStatisticData);
    }

    /** 没有对应开始的结束不上报。 */
    public static void doTimeStatiscEnd(Context context, String timeStatisticName, long endTime) {
        // remove makes each start usable once; a repeated end finds nothing and is dropped.
        TimeStatisticData data = CmgeAnalytics.timeEventMap.remove(timeStatisticName);
        if (data == null) {
            return;
        }
        data.setEndTime(endTime);
        // Duration is end minus stored start, e.g. start 1000 and end 4500 give 3500, in whatever
        // unit both times use.
        data.setTimeValue(endTime - data.getStartTime());
        CmgeAnalytics.getInstance().doTimeStatiscEnd(context, data);
    }
}
