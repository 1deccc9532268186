/*
 * Checks runtime permissions, and pins the font scale of a Context or Resources to the value in
 * fontScale so that text size ignores the system font setting. On API levels below 17, both font
 * helpers return their input unchanged.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class DevUtil {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Nothing in this class changes it, so every configuration is pinned to 1.
     */
    private static float fontScale = 1f;

    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    public static Resources getResources(Context context, Resources resources) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return resources;
        }
        Configuration configuration = resources.getConfiguration();
        // A new Resources is built only when the scale differs; for example, a system scale of 1.3
        // gets Resources at 1.0, while a scale already at 1.0 returns the original object.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            return context.createConfigurationContext(configuration).getResources();
        }
        return resources;
    }

    public static void recreate(Activity activity) {
        // Recreating the activity runs attachBaseContext again, so the pinned scale applies to the
        // new instance.
        activity.recreate();
    }

}
