/*
 * Small Android helpers: finding the Activity behind a Context, converting dp to pixels by screen
 * density, and hiding the navigation and status bars of an Activity's window in sticky immersive
 * mode.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class SdkTools {

    /**
     * 找到 context 所属的 Activity（剥开 ContextWrapper），没有则为 null。
     */
    public static Activity findActivity(Context context) {
        // An Activity is itself a ContextWrapper, so the Activity test has to run inside the loop;
        // a Context that is not a wrapper ends the walk and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 隐藏底部导航栏（沉浸式全屏）
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
