package com.tormerel.jtlyanalytics.utils;

import android.content.Context;

/**
 * The analytics plug-in's debug holder: CmgeAnalytics.init keeps the context here.
 */
public class DebugHelper {

    public static Context context;
}
