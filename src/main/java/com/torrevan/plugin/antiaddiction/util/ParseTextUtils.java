package com.torrevan.plugin.antiaddiction.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;

import java.util.Map;

/**
 * Keeps the real-name texts: in memory, and saved by key with their version so that a later start
 * with the same version needs no download.
 */
public class ParseTextUtils {

    private static final String TEXT_FILE = "EDF_REALNAME_TEXT";

    private static final String VERSION_KEY = "TipsTextVersion";

    private static RealNameTextBean sRealNameTextBean;

    /**
     * Saves every text the bean holds under its key, then the version.
     */
    public static void parseRealNameText(Context context, String version, RealNameTextBean realNameTextBean) {
        sRealNameTextBean = realNameTextBean;
        for (Map.Entry<String, JsonElement> text : new Gson().toJsonTree(realNameTextBean).getAsJsonObject().entrySet()) {
            SharedPreferencesUtils.saveValueToXML(context, TEXT_FILE, text.getKey(), text.getValue().getAsString());
        }
        SharedPreferencesUtils.saveValueToXML(context, TEXT_FILE, VERSION_KEY, version);
    }

    /**
     * @return the saved text for the key, "" when there is none
     */
    public static String getRealnametext(Context context, String key) {
        return SharedPreferencesUtils.getStringValueFormXML(context, TEXT_FILE, key);
    }

    public static String getTextVersion(Context context) {
        return SharedPreferencesUtils.getStringValueFormXML(context, TEXT_FILE, VERSION_KEY);
    }

    public static RealNameTextBean getsRealNameTextBean() {
        return sRealNameTextBean;
    }
}
