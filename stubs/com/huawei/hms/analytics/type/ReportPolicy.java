/*
 * Plain stand-in for HMS Analytics' report policies (an analytics service that is not rebuilt
 * here): the two policies HMSCoreAnalysis sets; a threshold set on one is not kept.
 */
package com.huawei.hms.analytics.type;

public enum ReportPolicy {
    ON_SCHEDULED_TIME_POLICY,
    ON_MOVE_BACKGROUND_POLICY;

    public void setThreshold(long threshold) {
    }
}
