/*
 * Plain stand-in for HMS Analytics' instance (an analytics service that is not rebuilt here): it
 * keeps and logs the events and logs the report policies it is given, and sends nothing.
 */
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsStandIn";

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventId, Bundle params) {
        events.add(eventId + " " + params);
        Log.d(TAG, "onEvent " + eventId + " " + params);
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        Log.d(TAG, "setReportPolicies " + policies);
    }

    /** What the stand-in was given (not in the real SDK). */
    public List<String> loggedEvents() {
        return new ArrayList<>(events);
    }
}
