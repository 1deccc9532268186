/*
 * Holds process-wide reporting settings. These are fixed platform and type codes, plus mutable
 * static host, path and log-tag fields. setSdkServerType rewrites those fields, and the getters
 * join them into URLs when called, so the server type should be set before any URL is built.
 */
package com.tormerel.jtlyanalytics.plugin;

import android.os.Build;

public class Config {
    public static final String PLATFORM = "ANDROID";
    public static final String SDKUITYPE = "MAINLAND";
    public static final String TYPE_CMGE = "GP";
    public static final String TYPE_OVERSEA = "OS";
    public static final String TYPE_U8 = "U8";
    public static final String TYPE_LIANYUN = "JS";
    public static final String TYPE_TOUFAN_MEETTIIME = "MT";
    public static final String TYPE_TOUFAN_XINRONG = "XR";
    public static final String SDKPACKAGETYPE = "STANDARD";
    public static final String TYPE_DEBUG = "DEBUG";

    /**
     * Built once at class load from the OS release, with no separator. For example, release 13
     * gives android13.
     */
    public static final String OS = "android" + Build.VERSION.RELEASE;

    public static String SDKSERVERTYPE = TYPE_CMGE;

    public static String LOGTAG = "egmc_sdk";

    public static String HOST = "https://log.example";
    public static String HOST_B = "https://log.example";

    public static String POINT_PATH = "/track/sdk/client/behavior";
    public static String TIME_REPORT_PATH = "/track/sdk/client/online?";

    /**
     * Only OS and DEBUG change the hosts. Any other type records the code and leaves the hosts as
     * last set. DEBUG switches to the test hosts and then stores GP, so SDKSERVERTYPE never ends
     * as DEBUG. A null type throws at the first equals.
     */
    public static void setSdkServerType(String type) {
        SDKSERVERTYPE = type;
        if (SDKSERVERTYPE.equals(TYPE_OVERSEA)) {
            HOST = "https://overseas.example";
            HOST_B = "https://overseas.example";
        }
        if (type.equals(TYPE_DEBUG)) {
            HOST = "https://test.example";
            HOST_B = "https://test.example";
            SDKSERVERTYPE = "GP";
            LOGTAG = "acme_sdk";
        }
    }

    public static String getPointPath() {
        return HOST + POINT_PATH;
    }

    /**
     * TIME_REPORT_PATH ends in ?, so callers append the query string directly.
     */
    public static String getTimeReportPath() {
        return HOST + TIME_REPORT_PATH;
    }
}
