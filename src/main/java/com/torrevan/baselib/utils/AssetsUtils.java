/*
 * Looks up a key in config.txt by rereading the whole asset on each call and returning the trimmed
 * text after the first equals sign on the first line whose key matches.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * 读取 assets/config.txt 里 "key = value" 形式的打包配置。
 */
public class AssetsUtils {
    private static final String CONFIG_FILE = "config.txt";

    /**
     * 渠道分类 id（config.txt 的 channelSortId），没有配置时为 ""。
     */
    public static String getChannelSortId(Context context) {
        return getConfigValue(context, "channelSortId");
    }

    public static String getConfigValue(Context context, String key) {
        String text = AndroidSystemUtils.getAssetFileToString(context, CONFIG_FILE);
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            // eq > 0 skips lines without = or with nothing before it; trim also strips a trailing
            // \r from CRLF files, and the value may itself contain =.
            if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                return line.substring(eq + 1).trim();
            }
        }
        return "";
    }
}
