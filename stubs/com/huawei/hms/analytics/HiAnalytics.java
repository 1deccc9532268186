/*
 * Plain stand-in for HMS Analytics' entry point (an analytics service that is not rebuilt here):
 * one instance for the process, which keeps and logs what it is given.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
