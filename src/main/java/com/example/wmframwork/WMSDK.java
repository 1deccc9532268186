/*
 * Singleton facade that relays most lifecycle and SDK calls to plugin objects built by reflection,
 * and talks to the backend itself for login and payment orders. getWMPLugin fills wmPluginsList
 * from the class names in WMApp.WMPluginList; onCreate then loads config, sets up OkGo and the
 * "userId" preferences before forwarding to the plugins. wmLogin saves the returned user and token
 * in those preferences, and pay reads them back in getPayParams to build an order request,
 * reaching the plugins only once the server answers. Shared state lives in WMApp statics,
 * WMConstants and this instance's fields.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.example.wmframwork.base.WMConstants;
import com.example.wmframwork.base.WMOtherPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.callback.JsonCallback;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.example.wmframwork.response.WMLoginResponse;
import com.example.wmframwork.response.WMPayResponse;
import com.example.wmframwork.utils.ActivityCollector;
import com.example.wmframwork.utils.PermissionUtils;
import com.example.wmframwork.utils.SDKTools;
import com.example.wmframwork.utils.WMFileUtils;
import com.example.wmframwork.utils.WMHttpUtils;
import com.example.wmframwork.utils.WMToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * wmsdk 调用类
 */
@Keep
public class WMSDK implements ActivityCycle {

    /**
     * Prefix joined to each short name in WMApp.WMPluginList, so an entry "Foo" is loaded as class
     * com.wm.sdk.Foo.
     */
    private static final String DEFAULT_PKG_NAME="com.wm.sdk.";

    /**
     * Plugins in registration order; every forwarding method walks it front to back, so with an
     * empty list those calls do nothing.
     */
    List<WMOtherPlugin> wmPluginsList = new ArrayList<>();
    /**
     * Scratch slot for the plugin being built in getWMPLugin; after the loop it refers to the last
     * one created successfully.
     */
    WMOtherPlugin wmPlugin = null;

    /**
     * Set by login and read by getPayParams, which calls its loginCancess when the saved session
     * is missing; being static, it outlives any single Activity.
     */
    public static WMLoginCallbackListener wmLoginCallbackListener;
    /**
     * Last non-empty click message found by getOnClickPushMessage; it persists between calls, so
     * it is returned again when no plugin currently has one.
     */
    private String OnclickPushMessage="";

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call, and class
     * initialization guarantees that happens once even across threads.
     */
    private static class WMSDKHelper {
        private static WMSDK wm = new WMSDK();
    }

    public static WMSDK getInstance() {
        return WMSDKHelper.wm;
    }

    /**
     * Current Activity, set only by onCreate and onStart; GetDevInfo passes it to plugins and
     * SDKTools, so one of those must have run first.
     */
    Activity activity;
    /**
     * Filled by wmLogin (bindType from the binds parameter, then uid, token, extraData and code on
     * success) and handed to the login callback.
     */
    public WMUserData wmUserData = new WMUserData();

    /**
     * 通过反射获取到插件类对应的实例，添加到 wmPluginsList
     */
    @Keep
    public void getWMPLugin() {
        WMFileUtils.getClaasName();

        if (WMApp.WMPluginList != null && WMApp.WMPluginList.size() != 0) {
            for (int i = 0; i < WMApp.WMPluginList.size(); i++) {
                try {
                    // newInstance needs a public no-arg constructor; a missing class, a throwing
                    // constructor or a class that is not a WMOtherPlugin raises an exception that
                    // is printed and skipped, so the remaining names still load.
                    wmPlugin = (WMOtherPlugin) Class.forName(DEFAULT_PKG_NAME+WMApp.WMPluginList.get(i)).newInstance();
                    getInstance().setwmpLuin(wmPlugin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 添加插件实例到 wmPluginsList
     */

    public void setwmpLuin(WMOtherPlugin pl) {
        // No duplicate check: running getWMPLugin twice registers each plugin twice, and every
        // forwarded event then reaches it twice.
        wmPluginsList.add(pl);
    }

    @Keep
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        // Without WMApp.application nothing below runs: no config, no OkGo, wm_user stays null and
        // plugins never get onCreate, so a later pay stops at the session check in getPayParams.
        if (WMApp.application == null) {
            WMToast.show(activity, "请先初始化application");
            return;
        }

        /* json 配置文件  */
        WMFileUtils.setConfig();
        /* okgo 初始化 */
        WMHttpUtils.okgoInit();

        // Preferences file "userId" holding the wm_user and wm_token keys that wmLogin writes and
        // getPayParams reads.
        WMApp.wm_user = WMApp.application.getApplicationContext().getSharedPreferences("userId", Context.MODE_PRIVATE);

        //添加当前 activity 到 activity 管理中
        ActivityCollector.addActivity(activity);

        /* 实例(第三方插件，推送)都加入到 wmPluginsList ,做方法调用时一个循环*/
        for (int i = 0; i < wmPluginsList.size(); i++) {
            // Plugins are called after the preferences and OkGo are set up, so both are ready in
            // their own onCreate.
            wmPluginsList.get(i).onCreate(savedInstanceState, activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Refreshing the stored Activity here makes GetDevInfo use the Activity that most recently
        // started.
        this.activity = activity;
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        // The remaining lifecycle and result callbacks only forward and leave the stored activity
        // unchanged.
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).onBackPressed(activity);
        }
    }

    @Keep
    @Override
    public void openUrl(Activity activity, String url) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).openUrl(activity, url);
        }
    }

    /**
     * 游戏初始化时调用
     */
    @Keep
    public void initParam(Activity activity, String typeCode, WMSDKCallBack callBack) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            // The same callBack instance is handed to every plugin.
            wmPluginsList.get(i).initParam(activity, typeCode, callBack);
        }
    }

    /**
     *  游戏登录时调用
     */
    @Keep
    public void login(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // Stored statically before forwarding so that getPayParams can later report an expired
        // session to it.
        WMSDK.wmLoginCallbackListener = wmLoginCallbackListener;
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).login(activity, wmLoginCallbackListener);
        }
    }

    @Keep
    public void logout(Activity activity, WMLoginCallbackListener logoutCallback) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).logout(activity, logoutCallback);
        }
    }

    @Keep
    public void switchAccount(Activity activity, WMLoginCallbackListener loginCallbackListener) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).switchAccount(activity, loginCallbackListener);
        }
    }

    @Keep
    public void exit(Activity activity, WMLoginCallbackListener exitCallback) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).exit(activity, exitCallback);
        }
    }

    @Keep
    public void showUserCenter(Activity activity) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).showUserCenter(activity);
        }
    }

    /**
     *
     * 角色信息上报
     *
     */
    @Keep
    public void submitData(String typeCode, String jsonData, WMSDKCallBack callBack) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).submitData(typeCode, jsonData, callBack);
        }
    }

    @Keep
    public void pay(WMProductData productData, WMPayCallbackListener payCallbackListener) {
        // null means no saved user or token; the order is not sent and payCallbackListener is not
        // called.
        HttpParams httpParams = getPayParams(productData);
        if (httpParams == null) {
            return;
        }
        // The order is created on the backend first; plugins are asked to pay only with the
        // server's response.
        OkGo.<WMPayResponse>post(WMApp.WMHTTPURL + WMApp.WMPAY)
                .tag(WMApp.CODE_PAY)
                .params(httpParams)
                .execute(new JsonCallback<WMPayResponse>(WMPayResponse.class) {
                    @Override
                    public void onSuccess(Response<WMPayResponse> response) {
                        for (int i = 0; i < wmPluginsList.size(); i++) {
                            // Every plugin receives the same order response and listener.
                            wmPluginsList.get(i).pay(productData, response, payCallbackListener);
                        }
                    }

                    @Override
                    public void onError(Response<WMPayResponse> response) {
                        super.onError(response);
                        // Reports the response code and message of the failed order request to the
                        // pay listener.
                        payCallbackListener.payError(response.code(), response.message());
                    }
                });

    }

    @Keep
    public void getContyCode(String inFo, WMCountyCode wmcounty) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).getContyCode(inFo, wmcounty);
        }
    }

    @Keep
    public void wmActivationGame(Activity activity, boolean isdialog) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).wmActivationGame(activity, isdialog);
        }
    }

    @Keep
    public void WMPush(boolean isdialog, String message, WMNoticeListener wmNoticeListener) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).WMPush(isdialog, message, wmNoticeListener);
        }
    }

    @Keep
    public void WMPush(Activity mcontext, WebView mwebView) {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            wmPluginsList.get(i).WMPush(mcontext, mwebView);
        }
    }
    @Keep
    public String getOnClickPushMessage() {
        for (int i = 0; i < wmPluginsList.size(); i++) {
            // Scans all plugins, so a later plugin with a non-empty message overrides an earlier
            // one.
            if(wmPluginsList.get(i).getOnClickMessage()!=null && !"".equals(wmPluginsList.get(i).getOnClickMessage())){
                OnclickPushMessage=wmPluginsList.get(i).getOnClickMessage();
            }
        }
        return OnclickPushMessage;
    }

    private HttpParams getPayParams(WMProductData productData) {

        HttpParams httpParams = new HttpParams();

        // Session check: missing preferences, or either key empty (getString falls back to "" when
        // absent), counts as logged out.
        if (WMApp.wm_user == null || TextUtils.isEmpty(WMApp.wm_user.getString("wm_user", ""))
                || TextUtils.isEmpty(WMApp.wm_user.getString("wm_token", ""))) {
            //掉线了
            WMToast.show(WMApp.application, "请重新登录！");
            if (wmLoginCallbackListener != null) {
                // Notifies the listener saved by login, if any; the pay listener is not used on
                // this path.
                wmLoginCallbackListener.loginCancess("登录过期！");
            }
            return null;
        }
        String user = WMApp.wm_user.getString("wm_user", "");
        String token = WMApp.wm_user.getString("wm_token", "");

        // Keys are the backend's parameter names; for example tag carries productData.serverId and
        // money carries productData.productPrice.
        httpParams.put("user", user);
        httpParams.put("token", token);
        httpParams.put("plat", WMApp.PLAT);
        httpParams.put("tag", productData.serverId);
        httpParams.put("roleid", productData.roleId);
        httpParams.put("rolename", productData.roleName);
        httpParams.put("logintype", WMApp.LOGIN_TYPE);
        httpParams.put("pack", WMApp.application.getPackageName());
        httpParams.put("deviceid", WMApp.DEVICE_ID);
        httpParams.put("money", productData.productPrice);
        httpParams.put("productID", productData.productId);
        httpParams.put("extension", productData.extension);
        httpParams.put("productName", productData.productName);
        httpParams.put("serverName", productData.serverName);
        httpParams.put("productDesc", productData.productDesc);

        return httpParams;

    }

    @Keep
    public void wmLogin(Activity activity, WMLoginCallbackListener callback, Map<String, String> loginParams) {

        HttpParams httpParams = new HttpParams();

        // Fixed fields go in first; the caller's loginParams are added after them.
        httpParams.put("pack", WMApp.application.getPackageName());
        httpParams.put("deviceid", WMApp.DEVICE_ID);
        httpParams.put("plat", WMApp.PLAT);
        httpParams.put("logintype", WMApp.LOGIN_TYPE);
        // Constant sdktype value sent with every login.
        httpParams.put("sdktype", "zhongshouyou");
        // Each caller entry is forwarded as-is, and the binds value is also kept in
        // wmUserData.bindType.
        Set<String> strings = loginParams.keySet();
        Iterator key = strings.iterator();
        while (key.hasNext()) {
            String str = (String) key.next();
            Log.d("key==", "login params: " + str);
            httpParams.put(str, loginParams.get(str));
            if (str.equals("binds")) {
                wmUserData.bindType = loginParams.get("binds");
            }
        }

        Log.e("WMSDK_url", WMApp.WMHTTPURL + WMApp.WMLOGIN);

        OkGo.<WMLoginResponse>post(WMApp.WMHTTPURL + WMApp.WMLOGIN)
                .tag(WMApp.CODE_LOGIN) //设置Tag是为了取消请求用
                .params(httpParams)
                .execute(new JsonCallback<WMLoginResponse>(WMLoginResponse.class) {
                    @Override
                    public void onSuccess(Response<WMLoginResponse> response) {
                        WMLoginResponse loginResponse = response.body();

                        // These two saved values are what getPayParams checks, so a successful
                        // login here is what makes a later pay possible.
                        WMApp.wm_user.edit().putString("wm_user", loginResponse.user).apply();
                        WMApp.wm_user.edit().putString("wm_token", loginResponse.data).apply();

                        // Concatenating with "" turns user and info into Strings, so a null value
                        // becomes the text "null".
                        wmUserData.uid = loginResponse.user + "";
                        wmUserData.token = loginResponse.data;
                        wmUserData.extraData = loginResponse.info + "";
                        wmUserData.code = loginResponse.code;

                        // The same uid, token and info are copied into the WMConstants statics.
                        WMConstants.uid = loginResponse.user + "";
                        WMConstants.token = loginResponse.data;
                        WMConstants.info = loginResponse.info + "";

                        callback.loginSuccess(wmUserData);
                    }

                    @Override
                    public void onError(Response<WMLoginResponse> response) {
                        super.onError(response);
                        // Failure reaches loginError as a fixed prefix followed by the response
                        // message.
                        callback.loginError("登录取消" + response.message());
                    }

                });
    }

    /**
     * 获取当前进程名称
     */
    public String getCurrentProcessName(Context con) {
        // Stays empty if no running process matches this pid or the lookup throws.
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 获取设备信息
     */

    @Keep
    public JSONObject GetDevInfo() {
        Log.d("WMSDK", "GetDevInfo");
        JSONObject devInfo = new JSONObject();
        String deviceId = "";
        try {

            // The last plugin returning a non-empty channel device id wins; plugins are queried
            // with the stored activity.
            for (int i = 0; i < wmPluginsList.size(); i++) {
                String channelDeviceId = wmPluginsList.get(i).getChannelDeviceID(activity);
                if (channelDeviceId != null && !"".equals(channelDeviceId)) {
                    deviceId = channelDeviceId;
                }
            }
            // Falls back to PermissionUtils only when no plugin supplied an id.
            if(deviceId==null||"".equals(deviceId)) {
                deviceId = PermissionUtils.getBuilderDeviceId();
            }
            // Side effect: WMApp.DEVICE_ID, sent as deviceid by login and pay requests, is set
            // only here, so GetDevInfo must run before those requests for them to carry this id.
            WMApp.DEVICE_ID = deviceId;
            // The same id is sent under both keys.
            devInfo.put("Imei", deviceId);
            devInfo.put("deviceid", deviceId);
            // Here pack is the process name from getCurrentProcessName, while login and pay send
            // getPackageName().
            devInfo.put("pack", getCurrentProcessName(activity));
            devInfo.put("plat", WMApp.PLAT);

            String l = SDKTools.getDevLanguage(activity);
            // Anything not containing zh_CN maps to zh_TW: for example "zh_CN_#Hans" gives zh_CN,
            // but "en_US" also gives zh_TW.
            String local = l.contains("zh_CN") ? "zh_CN" : "zh_TW";
            devInfo.put("local", local);//语言

            devInfo.put("op", SDKTools.getCellularOperatorType(activity));
            devInfo.put("os", SDKTools.getSystemVersion());
            devInfo.put("network", SDKTools.getNetworkState(activity));
            devInfo.put("devicetype", SDKTools.GetSystemModel());
            devInfo.put("sdk_devicename",  SDKTools.getDeviceBrand());

            //内存
            devInfo.put("memorySize",  SDKTools.getTotalMemory(activity));
            //CPU使用率
            devInfo.put("cpuusage", SDKTools.getCPURateDesc_All());

            devInfo.put("memoryusage", SDKTools.getusedMemory(activity));

            String cputype = SDKTools.getCPUName();
            devInfo.put("cputype", cputype);

            String cpufrequency = SDKTools.getCPUMaxFreqKHz();
            devInfo.put("cpufrequency", cpufrequency);

            String cpucores = SDKTools.getNumberOfCPUCores();
            devInfo.put("cpucores", cpucores);

            //CPU硬件信息
            String cpuhardware = "" + cputype + " " + cpufrequency + " " + cpucores;
            devInfo.put("cpuhardware", cpuhardware);

        } catch (JSONException e) {
            // A JSONException stops filling partway; the keys added so far are still returned.
            e.printStackTrace();
        }
        Log.d("GetDevInfo：", devInfo.toString());
        return devInfo;
    }
}
