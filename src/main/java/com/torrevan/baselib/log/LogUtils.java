/*
 * Static logging front end over android.util.Log that checks both DebugHelper flags on each call
 * and drops the message unless at least one is on. Each level has an untagged form that calls the
 * tagged form with a null tag, and the tagged form then falls back to the default tag. The
 * error-level methods also drop null messages.
 */
package com.torrevan.baselib.log;

import android.util.Log;

/**
 * 日志只在debug模式开启或者调试文件开启日志时才打印
 */
public class LogUtils {
    // TAG
    private static String LOG_TAG = "WM_SDK";

    private LogUtils() {
    }

    public static void d(Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            d(null, msg);
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than throwing, so d, i and w
     * still print it.
     */
    public static void d(String tag, Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.d(LOG_TAG, String.valueOf(msg));
            } else {
                Log.d(tag, String.valueOf(msg));
            }
        }
    }

    public static void i(Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            i(null, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.i(LOG_TAG, String.valueOf(msg));
            } else {
                Log.i(tag, String.valueOf(msg));
            }
        }
    }

    public static void w(Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            w(null, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg) {
        if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
            if (tag == null) {
                Log.w(LOG_TAG, String.valueOf(msg));
            } else {
                Log.w(tag, String.valueOf(msg));
            }
        }
    }

    /**
     * Unlike d, i and w, a null message prints nothing here, even when logging is on.
     */
    public static void e(Object msg) {
        if (msg != null) {
            if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
                e(null, String.valueOf(msg));
            }
        }
    }

    public static void e(String tag, Object msg) {
        if (msg != null) {
            if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
                if (tag == null) {
                    Log.e(LOG_TAG, String.valueOf(msg));
                } else {
                    Log.e(tag, String.valueOf(msg));
                }
            }
        }
    }

    /**
     * The throwable goes to Log.e, which adds its stack trace after the message under the same
     * tag.
     */
    public static void e(Throwable tr, String tag, Object msg) {
        if (msg != null) {
            if (DebugHelper.getInstance().isDebugOn() || DebugHelper.getInstance().getLogValues()) {
                if (tag == null) {
                    Log.e(LOG_TAG, String.valueOf(msg), tr);
                } else {
                    Log.e(tag, String.valueOf(msg), tr);
                }
            }
        }
    }

}
