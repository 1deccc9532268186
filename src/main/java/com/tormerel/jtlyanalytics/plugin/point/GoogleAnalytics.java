/*
 * Firebase counterpart of the other plugins, keyed by FIREBASE_ENABLE_CONFIG in the manifest
 * meta-data. Each method passes the same isEnable gate, checks its input and reads the fields it
 * uses into a Bundle. The library is found by class name only, so the app can ship without
 * Firebase. Beyond its lazily built singleton it holds no state.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import org.json.JSONObject;

/**
 * description google上报
 */

public class GoogleAnalytics extends AbsAnalytics {

    /**
     * Manifest meta-data key. The value true switches this plugin off through getConfigParams.
     */
    private static final String FIREBASE = "FIREBASE_ENABLE_CONFIG";

    private GoogleAnalytics() {
    }

    @Override
    public boolean isSupport() {
        String className = "com.google.firebase.analytics.FirebaseAnalytics";
        // A null class means the library is absent, and isEnable then returns false for every
        // call.
        Class<?> objClass = AssetsUtil.getClass(className);
        return objClass != null;
    }

    @Override
    public boolean isTurnoff(Context context) {
        return getConfigParams(context, FIREBASE);
    }

    @Override
    public String getAnalyticsPluginName() {
        return "GoogleAnalytics";
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call.
     */
    private static class AnalyticsInstance {
        private static GoogleAnalytics INSTANCE = new GoogleAnalytics();
    }

    public static GoogleAnalytics getInstance() {
        return AnalyticsInstance.INSTANCE;
    }

    /**
     * Returns at once when disabled. Unlike AppsFlyer, no developer key is checked here.
     */
    @Override
    public void init(Context context) {
        if (!isEnable(context)) {
            return;
        }

    }

    @Override
    public void loginPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        // Null or empty data ends the call. registPoint applies the same check.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Bundle params = new Bundle();
    }

    @Override
    public void registPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Bundle params = new Bundle();
    }


    @Override
    public void payPoint(Context context, ActionData actionData) {
        if (!isEnable(context)) {
            return;
        }

        // Null action data, or a null result from buildJson, ends the call.
        if (actionData == null) {
            return;
        }
        JSONObject json = actionData.buildJson();
        if (json == null) {
            return;
        }
        Bundle params = new Bundle();
    }

    @Override
    public void doPointRole(Context context, UserExtraData extra) {
        if (!isEnable(context)) {
            return;
        }
        if (extra == null) {
            return;
        }
        // Field names match AppsFlyer's doPointRole. optString turns missing ones into empty
        // strings.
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

        // ga_params_1 to ga_params_7 follow the same field order as af_param_1 to af_param_7 in
        // AppsFlyer.
        Bundle bundle = new Bundle();
        bundle.putString("ga_params_1", roleId);
        bundle.putString("ga_params_2", roleName);
        bundle.putString("ga_params_3", userId);
        bundle.putString("ga_params_4", serverId);
        bundle.putString("ga_params_5", serverName);
        bundle.putString("ga_params_6", channelUserId);
        bundle.putString("ga_params_7", operateTime);
    }


}
