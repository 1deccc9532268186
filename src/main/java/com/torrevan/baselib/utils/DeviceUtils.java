/*
 * Gathers device identifiers and client data for server requests and, as a PointDataProxy, answers
 * analytics queries about the device and the logged-in user. init must run before getCommonBean,
 * which reads the package name, project id and channel id that init stores. getCommonBean also
 * reads mDeviceId, which stays null until getDeviceMsg has run. All state is static, so every
 * instance shares it.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.tormerel.jtlyanalytics.plugin.point.PointDataProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * As a PointDataProxy (Point.init in EdfApplication) it gives the analytics points the device data
 * and the logged-in user (ConstantUtils.USER_ID, set at login).
 */
public class DeviceUtils implements PointDataProxy {

    //文件名
    private static final String XML_FILE_NAME = "edfdeviceids";

    // xml文件中的key
    private static final String DEVICE_ID = "deviceId";

    /**
     * getDeviceMsg fills mDeviceId from the preferences file, or from AndroidSystemUtils.getUUID
     * when the stored value is empty; it is not written back to the file here.
     */
    private static String mDeviceId, mProjectId, mChannelSortId;
    private static String pakName;

    public static void init(Context context) {
        pakName = context.getPackageName();
        mProjectId = GUtils.getProjectId(context);
        mChannelSortId = AssetsUtils.getChannelSortId(context);
    }

    /**
     * 获取系统或者第三方信息，传给后台
     *
     * @param context
     * @return
     */
    public static Map<String, String> getDeviceMsg(Context context, Map<String, String> activeMap) {

        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context, XML_FILE_NAME, DEVICE_ID);

        Map<String, String> map = new HashMap<>();
        map.put("imsi", AndroidSystemUtils.getCurrentImsi(context));
        map.put("imei", AndroidSystemUtils.getCurrentImei(context));
        //先从xml中取 如果为空 而后取UUID
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = AndroidSystemUtils.getUUID();
        }
        map.put("uuid", mDeviceId);
        map.put("androidId", AndroidSystemUtils.getAndroidId(context));
        // activeMap must not be null; a missing key puts null into the result. idfa and idfv are
        // always empty strings.
        map.put("oaid", activeMap.get("oaId"));
        map.put("aaid", activeMap.get("aaId"));
        map.put("idfa", "");
        map.put("idfv", "");
        map.put("userAgent", getUserAgent(context));
        return map;
    }

    private static String getUserAgent(Context context) {
        String userAgent = GUtils.getWebViewUA(context);
        // A WebView is created only when GUtils returns no user agent.
        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
        }
        return userAgent;
    }

    /**
     * 获取后台接口需要的公共部分
     *
     * @return
     */
    public static CommonBean getCommonBean() {
        // A new bean is built on every call from the static fields, so its values follow whatever
        // init and getDeviceMsg last stored.
        ClientBean clientBean = new ClientBean("1.4.4", "2022-06-30_17-27", "android" + AndroidSystemUtils.getSystemVersion(),
                "INLAND", "zh_CN", "GP", "STANDARD", "MAINLAND");
        return new CommonBean(mDeviceId, pakName, "ANDROID", mProjectId, clientBean, ConstantUtils.isGrayVersion, mChannelSortId);
    }

    @Override
    public int getUserId(Context context) {
        // A USER_ID of 0 means no one is logged in and maps to Integer.MIN_VALUE. Other ids are
        // cast to int, so a long id above Integer.MAX_VALUE wraps; for example, 4294967297 becomes
        // 1.
        return ConstantUtils.USER_ID == 0 ? Integer.MIN_VALUE : (int) ConstantUtils.USER_ID;
    }

    @Override
    public String getUserAccount(Context context) {
        // Searches only accounts with a non-empty token, and returns null when none matches
        // USER_ID.
        for (DBHelper.SdkAccount account : AccountHelper.getDbAccountsList(context)) {
            if (account.userId == ConstantUtils.USER_ID) {
                return account.userName;
            }
        }
        return null;
    }

    @Override
    public String getCurrentImei(Context context) {
        return AndroidSystemUtils.getCurrentImei(context);
    }

    @Override
    public String getFirstUUID(Context context) {
        String deviceId = SharedPreferencesUtils.getStringValueFormXML(context, XML_FILE_NAME, DEVICE_ID);
        // Prefers the stored id and falls back to mDeviceId, which is null until getDeviceMsg has
        // run.
        return TextUtils.isEmpty(deviceId) ? mDeviceId : deviceId;
    }

    @Override
    public String getPhoneMod(Context context) {
        return Build.MODEL;
    }

    @Override
    public String getNetworkTypeName(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Returns null when there is no active network.
        return info == null ? null : info.getTypeName();
    }

    @Override
    public String getIMSI(Context context) {
        return AndroidSystemUtils.getCurrentImsi(context);
    }

    @Override
    public String getWebViewUA(Context context) {
        return GUtils.getWebViewUA(context);
    }

}
