/*
 * Static helpers for device identifiers, connectivity, string checks, unit conversion, asset text
 * and display_mode parsing. The telephony readers catch any exception and answer "", and
 * getAssetFileToString answers "" for a missing or unreadable asset, which AssetsUtils relies on
 * when reading config.txt.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrevan.baselib.data.WebViewPositionBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 系统、设备与网络信息
 */
public class AndroidSystemUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        // Returns a new random value on every call, unlike the stable identifiers below.
        return UUID.randomUUID().toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 没有电话权限时为 ""。
     */
    public static String getCurrentImei(Context context) {
        try {
            // getDeviceId throws SecurityException without phone-state permission; the catch turns
            // that into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Every state except absent and unknown counts as a SIM, e.g. a PIN-locked SIM returns
        // true.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
                && Pattern.matches("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
    }

    /**
     * 字符串转整数（如角色等级），不是整数时为 0。
     */
    public static int getIntFromString(String value) {
        try {
            // trim allows surrounding spaces; null, "12a" and values beyond int range all give 0
            // through the catch.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to nearest, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * assets 里文本文件的内容，文件不存在时为 ""。
     */
    public static String getAssetFileToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
            // characters are never split across buffers.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析链接里的 display_mode，三位数字依次为：屏幕方向（1 竖屏）、工具栏是否显示（1 显示）、
     * 工具栏位置（0 顶部）。如 display_mode=110。格式不对时为 null。
     */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        // getQueryParameter throws UnsupportedOperationException for an opaque URI such as one
        // without a slash after the scheme.
        String mode = Uri.parse(url).getQueryParameter("display_mode");
        // Exactly three ASCII digits are accepted; "11" or "1100" return null.
        if (mode == null || !mode.matches("[0-9]{3}")) {
            return null;
        }
        // Subtracting '0' turns each digit character into its value, e.g. '1' gives 1.
        return new WebViewPositionBean(mode.charAt(0) - '0', mode.charAt(1) - '0', mode.charAt(2) - '0');
    }
}
