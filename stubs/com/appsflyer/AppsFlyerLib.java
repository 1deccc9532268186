/*
 * Plain stand-in for the AppsFlyer SDK (an ad attribution service that is not rebuilt here): it
 * logs the key, the start and each event it is given, and sends nothing.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        Log.d(TAG, "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init " + key);
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
    }

}
