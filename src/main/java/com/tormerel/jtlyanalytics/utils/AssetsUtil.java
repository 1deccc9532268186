package com.tormerel.jtlyanalytics.utils;

import android.content.Context;

import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.plugin.point.utils.GUtils;

public class AssetsUtil {

    /**
     * The class of that name, or null when it is not in the app (a plug-in's library is absent).
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getChannelSortId(Context context) {
        return AssetsUtils.getChannelSortId(context);
    }

    public static String getProjectId(Context context) {
        return GUtils.getProjectId(context);
    }
}
