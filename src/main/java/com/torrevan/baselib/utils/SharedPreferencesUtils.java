/*
 * Thin wrappers that read and write single values in a named, app-private SharedPreferences file.
 * Each call opens the file by name, so no state is kept between calls.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String xmlName) {
        return context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
    }

    public static void saveValueToXML(Context context, String xmlName, String key, String value){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString(key,value);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean success result is ignored.
        edit.commit();
    }

    public static void saveValueToXML(Context context, String xmlName, String key, boolean value){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    public static void saveIntValueToXML(Context context, String xmlName, String key, int value){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt(key,value);
        edit.commit();
    }

    public static int getIntValueFormXML(Context context, String xmlName, String key){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        // A missing key reads as Integer.MIN_VALUE, which tells it apart from a stored 0; reading
        // a key that was stored with another type throws ClassCastException.
        return spf.getInt(key, Integer.MIN_VALUE);
    }

    public static String getStringValueFormXML(Context context, String xmlName, String key){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        // A missing key reads as an empty string, which looks the same as a stored empty value.
        return spf.getString(key, "");
    }

    public static boolean getBooleanValueFormXML(Context context, String xmlName, String key){
        SharedPreferences spf = getSharedPreferences(context,xmlName);
        return spf.getBoolean(key, false);
    }
}
