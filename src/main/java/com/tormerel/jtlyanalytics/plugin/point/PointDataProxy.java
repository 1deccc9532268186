package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;

/**
 * The program's data that the points carry (set through CmgeAnalytics.init). getUserId answers
 * Integer.MIN_VALUE when no user is logged in.
 */
public interface PointDataProxy {

    int getUserId(Context context);

    String getUserAccount(Context context);

    String getCurrentImei(Context context);

    String getFirstUUID(Context context);

    String getPhoneMod(Context context);

    String getNetworkTypeName(Context context);

    String getIMSI(Context context);

    String getWebViewUA(Context context);
}
