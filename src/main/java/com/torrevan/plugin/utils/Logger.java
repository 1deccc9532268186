/*
 * Logs at error level only while the static debug flag, off until setIsDebug(true), is set; a null
 * tag falls back to the shared plugin tag.
 */
package com.torrevan.plugin.utils;

import android.util.Log;

/**
 * 插件日志：调试开关打开时才打印
 */
public class Logger {
    private static final String TAG = "WM_PLUGIN";
    private static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
