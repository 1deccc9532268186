/*
 * Reads the project id from the assets config and keeps the WebView User-Agent in
 * SharedPreferences under a fixed file name and key. setWebViewUA must run once before
 * getWebViewUA has a stored value to return, and getWebViewUA needs no WebView of its own.
 */
package com.torrevan.plugin.point.utils;

import android.content.Context;
import android.webkit.WebView;

import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;

public class GUtils {
    private static final String XML_FILE_NAME = "edfdeviceids";
    private static final String WEB_UA = "webViewUA";

    /**
     * 项目（分包）id：assets/config.txt 的 projectId，没有配置时为 ""。
     */
    public static String getProjectId(Context context) {
        return AssetsUtils.getConfigValue(context, "projectId");
    }

    /**
     * 在主线程取 WebView 的 User-Agent 并保存，供请求线程里的 getWebViewUA 读取。
     */
    public static void setWebViewUA(Context context) {
        String ua = new WebView(context).getSettings().getUserAgentString();
        SharedPreferencesUtils.saveValueToXML(context, XML_FILE_NAME, WEB_UA, ua);
    }

    public static String getWebViewUA(Context context) {
        // Reads only what setWebViewUA saved under the same file and key; until that call has run,
        // nothing has been stored here.
        return SharedPreferencesUtils.getStringValueFormXML(context, XML_FILE_NAME, WEB_UA);
    }
}
