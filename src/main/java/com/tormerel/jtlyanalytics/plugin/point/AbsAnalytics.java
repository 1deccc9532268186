/*
 * Base for analytics plugins. Each subclass reports whether its library is on the classpath and
 * reads an on/off flag from the app manifest's meta-data. isEnable combines both checks to gate
 * the upload calls.
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class AbsAnalytics implements UpLoadInterface {

    /**
     * 是否支持此三方库的使用，如不支持 就不要对此三方库进行初始化操作
     */
    public abstract boolean isSupport();

    public abstract boolean isTurnoff(Context context);

    /**
     * 只用于此类的标识显示使用
     */
    public abstract String getAnalyticsPluginName();

    /**
     * Logs a caller frame and both checks, then returns true only when the library is present and
     * isTurnoff returns true.
     */
    public boolean isEnable(Context context) {

        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        Log.i("egmc", stackTraceElement + "===>");
        Log.i("egmc", this.getClass().getSimpleName() + "  isSupport = " + isSupport());
        Log.i("egmc", "isTurnoff = " + isTurnoff(context));

        return isSupport() && isTurnoff(context);
    }

    /**
     * Returns the inverse of the meta-data flag. A value whose text is true, in any case, gives
     * false, which disables the plugin through isEnable. A false or other value, a missing key,
     * missing meta-data or an unknown package gives true.
     */
    public boolean getConfigParams(Context context, String key) {
        boolean TURNOFF = true;
        //PackageItemInfo.metaData 是一个包含附加信息的bundle
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object obj = appInfo.metaData.get(key);
                if (obj != null) {
                    String isTurnOFF = obj.toString();
                    TURNOFF = !isTurnOFF.equalsIgnoreCase("true");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return TURNOFF;
    }

}
