/*
 * Reads device facts for reporting: locale, SIM operator, network type, model and brand, memory
 * through ActivityManager, and CPU figures from /proc and /sys text files. The file-based methods
 * share readLines, which returns an empty list when a file cannot be opened, and each CPU method
 * then falls back to "0" or Build.HARDWARE.
 */
package com.example.wmframwork.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 设备信息
 */
public class SDKTools {

    /** 系统语言，如 zh_CN */
    public static String getDevLanguage(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /** 运营商：1 移动，2 联通，3 电信，0 未知 */
    public static int getCellularOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any code not listed, including an empty one when no SIM is present, falls through to 0.
        switch (tm.getSimOperator()) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 网络：WIFI、MOBILE 或 NONE */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String GetSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 总内存，如 "3.50 GB" */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        return Formatter.formatFileSize(context, mi.totalMem);
    }

    /** 已用内存 */
    public static String getusedMemory(Context context) {
        ActivityManager.MemoryInfo mi = getMemoryInfo(context);
        // Used memory is total minus available, e.g. 4 GB total with 1.5 GB available gives 2.5
        // GB.
        return Formatter.formatFileSize(context, mi.totalMem - mi.availMem);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }

    /** 开机以来全部 CPU 的使用率（百分数，不带 %），读不到时为 "0" */
    public static String getCPURateDesc_All() {
        List<String> lines = readLines("/proc/stat");
        if (lines.isEmpty()) {
            return "0";
        }
        // cpu  user nice system idle iowait irq softirq ...
        String[] f = lines.get(0).trim().split("\\s+");
        long total = 0;
        // Sums every counter after the label; idle is field 4. Example: counters 100 0 50 850 give
        // total 1000, idle 850, result 150*100/1000 = 15, truncated by integer division. A
        // non-numeric field throws NumberFormatException from here.
        for (int i = 1; i < f.length; i++) {
            total += Long.parseLong(f[i]);
        }
        long idle = Long.parseLong(f[4]);
        // The zero check keeps a row of all-zero counters from dividing by zero.
        return total == 0 ? "0" : String.valueOf((total - idle) * 100 / total);
    }

    public static String getCPUName() {
        for (String line : readLines("/proc/cpuinfo")) {
            // The first matching line wins; a line without a colon makes indexOf return -1, so
            // substring(0) returns the whole line.
            if (line.startsWith("Hardware") || line.startsWith("model name")) {
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return Build.HARDWARE;
    }

    /** CPU 最高频率（KHz），读不到时为 "0" */
    public static String getCPUMaxFreqKHz() {
        List<String> lines = readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return lines.isEmpty() ? "0" : lines.get(0).trim();
    }

    public static String getNumberOfCPUCores() {
        // Counts processors available to the VM at the moment of the call.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    private static List<String> readLines(String file) {
        List<String> lines = new ArrayList<>();
        // The reader is closed by try-with-resources; an IOException part way through leaves the
        // lines already read in the list.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // 新系统不允许应用读取 /proc/stat 等文件
        }
        return lines;
    }
}
