/*
 * Plain stand-in for HMS Analytics' tools (an analytics service that is not rebuilt here): logs
 * that logging was turned on.
 */
package com.huawei.hms.analytics;

import android.util.Log;

public class HiAnalyticsTools {

    public static void enableLog() {
        Log.d("HiAnalyticsStandIn", "enableLog");
    }
}
