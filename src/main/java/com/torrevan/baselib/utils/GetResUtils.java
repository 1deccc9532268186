/*
 * Resolves resources by name at runtime through getIdentifier in the app's own package, so the SDK
 * needs no compile-time R references; each typed getter only passes its resource type name.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * 按名字查资源 id（SDK 的资源与游戏打在同一个包里），以及按名字/按 id 取字符串。
 */
public class GetResUtils {

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, and every getter passes that 0 on
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0, so getString then throws Resources.NotFoundException.
        return context.getString(getStringId(context, name));
    }

    public static String getStringFromRes(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }
}
