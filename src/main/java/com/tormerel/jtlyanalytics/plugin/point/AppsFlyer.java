/*
 * Forwards SDK login, registration, purchase and role events to the AppsFlyer library as named
 * events with parameter maps. The lazily created singleton shares one static developer key, set
 * through setAFKEY. Every method first passes the isEnable gate and returns quietly while that key
 * is empty. So setAFKEY must run before init and before any event is sent.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyer extends AbsAnalytics {

    /**
     * Manifest meta-data key. The value true switches this plugin off through getConfigParams.
     */
    private static final String AF = "AF_ENABLE_CONFIG";

    private AppsFlyer() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class FlyerInstance {
        static AppsFlyer INSTANCE = new AppsFlyer();
    }

    public static AppsFlyer getInstance() {
        return FlyerInstance.INSTANCE;
    }

    /**
     * Empty until setAFKEY is called. While it is empty, init and every event method return
     * without touching the library.
     */
    private static String AF_DEV_KEY = "";


    @Override
    public boolean isSupport() {
        String className = "com.appsflyer.AppsFlyerLib";
        // Tests for the library by class name, so this plugin can be compiled in while the library
        // is left out of the app.
        Class<?> objClass = AssetsUtil.getClass(className);
        return objClass != null;
    }

    @Override
    public boolean isTurnoff(Context context) {
        return getConfigParams(context, AF);
    }

    @Override
    public String getAnalyticsPluginName() {
        return "AppsFlyer";
    }


    public static void setAFKEY(String key) {
        AF_DEV_KEY = key;
    }


    @Override
    public void init(Context context) {
        if (!isEnable(context)) {
            return;
        }

        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        // The order matters: debug logging, then init with the key and conversion listener, then
        // start. The listener callbacks below only log what arrives.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("APPFLYERS", " conversion error Message From appsflyers :  " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("APPFLYERS", " attribution error Message From appsflyers :  " + errorMessage);
            }
        }, context);
        AppsFlyerLib.getInstance().start(context);

    }


    @Override
    public void loginPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The login value is sent as af_param_1 under af_login. Null or empty data sends nothing.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_param_1", data);

        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
    }

    @Override
    public void registPoint(Context context, String data) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        // Same pattern as loginPoint, under af_complete_registration with af_registration_method.
        eventValue.put("af_registration_method", data);

        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    @Override
    public void payPoint(Context context, ActionData actionData) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        if (actionData == null) {
            return;
        }
        JSONObject json = actionData.buildJson();
        if (json == null) {
            return;
        }

        // Maps fields of the built payment JSON to purchase parameters. optString turns a missing
        // key into an empty string, so revenue, currency and ids may be empty. The quantity is
        // always 1, and the revenue is passed as a string.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", json.optString("zfMn"));
        eventValue.put("af_currency", json.optString("amountType"));
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_id", json.optString("buyProductId"));
        eventValue.put("af_order_id", json.optString("zfId"));
        eventValue.put("af_receipt_id", json.optString("state"));

        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
    }

    @Override
    public void doPointRole(Context context, UserExtraData extra) {
        if (!isEnable(context)) {
            return;
        }
        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        if (extra == null) {
            return;
        }
        // Missing fields come back as empty strings from optString, so the seven shared parameters
        // below are always present.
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

        // af_param_1 to af_param_7 carry the same role fields for every action. The branches below
        // add one to three fields and choose the event name.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_param_1", roleId);
        eventValue.put("af_param_2", roleName);
        eventValue.put("af_param_3", userId);
        eventValue.put("af_param_4", serverId);
        eventValue.put("af_param_5", serverName);
        eventValue.put("af_param_6", channelUserId);
        eventValue.put("af_param_7", operateTime);

        // Action matching ignores case, and an empty or unknown action falls through to af_others.
        // For example, action EV-VipLevelUp with vip 5 sends af_viplevel_achieved with
        // af_vip_level 5. EV-CreateRole adds no extra field.
        if (action.equalsIgnoreCase("EV-RoleLevelUp")) {
            eventValue.put("af_level", level);
            AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", eventValue);
        } else if (action.equalsIgnoreCase("EV-FinishGuide")) {
            eventValue.put("af_success", true);
            eventValue.put("af_tutorial_id", "EV-FinishGuide");
            eventValue.put("af_content", "EV-FinishGuide");
            AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", eventValue);
        } else if (action.equalsIgnoreCase("EV-VipLevelUp")) {
            eventValue.put("af_vip_level", vipLevel);
            AppsFlyerLib.getInstance().logEvent(context, "af_viplevel_achieved", eventValue);
        } else if (action.equalsIgnoreCase("EV-CreateRole")) {
            AppsFlyerLib.getInstance().logEvent(context, "af_createrole", eventValue);
        } else {
            AppsFlyerLib.getInstance().logEvent(context, "af_others", eventValue);
        }
    }


}
