/*
 * Reports SDK events to HMS Analytics (HiAnalytics) as custom events with Bundle parameters. init
 * turns on the library's logging and sets when queued events upload. Each event method then passes
 * the isEnable gate, checks its input, fills a Bundle and calls onEvent on the HiAnalytics
 * instance for the given context. There is no developer key, so only the library's presence and
 * the HAWEI_ENABLE_CONFIG meta-data decide whether anything is sent.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.analytics.type.ReportPolicy;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * description 华为上报
 */

public class HMSCoreAnalysis extends AbsAnalytics {

    /**
     * Manifest meta-data key. The value true switches this plugin off through getConfigParams.
     */
    private static final String HAWEI = "HAWEI_ENABLE_CONFIG";

    private HMSCoreAnalysis() {
    }

    /**
     * Holder idiom: the final instance is made on the first getInstance call.
     */
    private static class AnalysisInstance {
        static final HMSCoreAnalysis INSTANCE = new HMSCoreAnalysis();
    }

    public static HMSCoreAnalysis getInstance() {
        return AnalysisInstance.INSTANCE;
    }

    @Override
    public boolean isSupport() {
        String className = "com.huawei.hms.analytics.HiAnalytics";
        Class<?> objClass = AssetsUtil.getClass(className);
        return objClass != null;
    }

    @Override
    public boolean isTurnoff(Context context) {

        return getConfigParams(context, HAWEI);
    }

    @Override
    public String getAnalyticsPluginName() {
        return "HMSCoreAnalysis";
    }

    /**
     * Custom event names. The role-event name is shared by level-up and guide completion, which
     * are told apart by their parameters.
     */
    private static final String HMS_LOGIN = "hms_login";
    private static final String HMS_REGIST = "hms_regist";
    private static final String HMS_PAY = "hms_pay";
    private static final String HMS_ROLEEVENT = "hms_roleevent";

    @Override
    public void init(Context context) {
        if (!isEnable(context)) {
            return;
        }

        // Runs only when enabled, so a disabled plugin leaves the library's logging and report
        // policies untouched.
        HiAnalyticsTools.enableLog();
        uploadStrategy(context);
    }

    @Override
    public void loginPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The login value goes in hms_params_1. Null or empty data sends nothing. registPoint does
        // the same under hms_regist.
        Bundle bundle = new Bundle();
        bundle.putString("hms_params_1", data);
        HiAnalytics.getInstance(context).onEvent(HMS_LOGIN, bundle);
    }

    @Override
    public void registPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hms_params_1", data);
        HiAnalytics.getInstance(context).onEvent(HMS_REGIST, bundle);
    }

    @Override
    public void payPoint(Context context, ActionData actionData) {
        if (!isEnable(context)) {
            return;
        }
        if (actionData == null) {
            return;
        }
        JSONObject json = actionData.buildJson();
        if (json == null) {
            return;
        }
        // Fields come from the same zfMn, amountType, buyProductId, zfId and state keys that
        // AppsFlyer reads. Missing ones become "", and the quantity is always 1.
        Bundle bundle = new Bundle();
        bundle.putString("$Revenue", json.optString("zfMn"));
        bundle.putString("$Accuracy", json.optString("amountType"));
        bundle.putInt("$Quantity", 1);
        bundle.putString("$ProductId", json.optString("buyProductId"));
        bundle.putString("$OrderId", json.optString("zfId"));
        bundle.putString("$Result", json.optString("state"));
        HiAnalytics.getInstance(context).onEvent(HMS_PAY, bundle);
    }

    @Override
    public void doPointRole(Context context, UserExtraData extra) {
        if (!isEnable(context)) {
            return;
        }

        if (extra == null) {
            return;
        }
        // optString turns missing fields into empty strings, so every key put below is always set.
        JSONObject json = extra.buildJson();
        String action = json.optString("action");
        String userId = json.optString("userId");
        String roleId = json.optString("roleId");
        String roleName = json.optString("roleName");
        String level = json.optString("roleLevel");
        String serverId = json.optString("serverId");
        String serverName = json.optString("serverName");
        String channelUserId = json.optString("channelUserId");
        String operateTime = json.optString("operateTime");
        String vipLevel = json.optString("vip");

        Bundle bundle = new Bundle();

        // Role name and server id use $-prefixed keys, and the other fields use numbered
        // hms_params keys. For example, roleId r1 and serverId s2 give hms_params_1 r1 and $Server
        // s2.
        bundle.putString("hms_params_1", roleId);
        bundle.putString("$RoleName", roleName);
        bundle.putString("hms_params_2", userId);
        bundle.putString("$Server", serverId);
        bundle.putString("hms_params_3", serverName);
        bundle.putString("hms_params_4", channelUserId);
        bundle.putString("hms_params_5", operateTime);

        // Matching ignores case, and an empty or unknown action goes to hms_others. EV-RoleLevelUp
        // adds $Level and EV-FinishGuide adds $Result true, and both use hms_roleevent. VIP
        // level-up and role creation get their own event names.
        if (action.equalsIgnoreCase("EV-RoleLevelUp")) {
            bundle.putString("$Level", level);
            HiAnalytics.getInstance(context).onEvent(HMS_ROLEEVENT, bundle);
        } else if (action.equalsIgnoreCase("EV-FinishGuide")) {
            bundle.putBoolean("$Result", true);
            bundle.putString("hms_params_6", "EV-FinishGuide");
            bundle.putString("$Content", "EV-FinishGuide");
            HiAnalytics.getInstance(context).onEvent(HMS_ROLEEVENT, bundle);
        } else if (action.equalsIgnoreCase("EV-VipLevelUp")) {
            bundle.putString("hms_vip_level", vipLevel);
            HiAnalytics.getInstance(context).onEvent("hms_viplevel_achieved", bundle);
        } else if (action.equalsIgnoreCase("EV-CreateRole")) {
            HiAnalytics.getInstance(context).onEvent("hms_createrole", bundle);
        } else {
            HiAnalytics.getInstance(context).onEvent("hms_others", bundle);
        }

    }


    private void uploadStrategy(Context context) {

        // Two policies together: upload when the app moves to the background, and upload on a
        // schedule whose threshold is set to 600 below.
        ReportPolicy onMoveBackgroundPolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;

        ReportPolicy onScheduledTimePolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY;
        onScheduledTimePolicy.setThreshold(600L);
        Set<ReportPolicy> set = new HashSet<>();
        set.add(onScheduledTimePolicy);
        set.add(onMoveBackgroundPolicy);

        HiAnalytics.getInstance(context).setReportPolicies(set);
    }
}
