/*
 * Gathers common environment data for a report. It covers package name, app version, device model,
 * network type, OS version, orientation, SDK version strings, proxy-supplied ids and user agent,
 * asset-derived channel ids, and the AndroidDeviceId JSON. Every value is read once in the
 * constructor, mostly from the PointDataProxy and the strings cached on SDKInfoCache, so both must
 * be set first. buildJson copies the fields into a JSON object under the short name behaviorPublic
 * with data type "1"; parseJson does nothing.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;
import com.tormerel.jtlyanalytics.utils.AssetsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DasicData implements JsonParseInterface {
    private final String _DasicData_Jason_Name = "behaviorPublic";

    private JSONObject androidDeviceID;

    private String bundleId;
    private String appVersion;
    private String channelId;
    private String cpCustomExt;
    private String customerEmail;
    private String customerPhone;
    private String deviceModel;
    private boolean isDebug = false;
    private boolean isSingleGame = false;
    private String networkType;
    private long operateTime;
    private String osVersion;
    /**
     * platformType, regionVersion, sdkPackageType and sdkUiType keep these initial values, since
     * no code here changes them.
     */
    private int platformType = 1;
    private int regionVersion = 0;
    private String sdkPackageType = "STANDARD";
    /**
     * Read from Config when the object is created, not at each build.
     */
    private String sdkServerType = Config.SDKSERVERTYPE;
    private String sdkUiType = "MAINLAND";
    private String sdkVersion;
    private String sdkBuild;
    /**
     * Starts at 6, but the constructor replaces it with Configuration.orientation, which is 1 for
     * portrait and 2 for landscape.
     */
    private int viewOreintation = 6;
    private String sdkUdid;
    private String userAgent;

    private String subpackageId;
    private String channelSortId;

    public DasicData(Context ctx) {
        // If AndroidDeviceId.buildJson returns null, the androidDeviceId key is simply absent from
        // this object's JSON.
        androidDeviceID = new AndroidDeviceId(ctx).buildJson();

        bundleId = ctx.getPackageName();
        // Turns a null package name into ""; an empty one stays empty.
        if(bundleId == null || bundleId.equals("")){
            bundleId = "";
        }
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo;
        // A missing package falls back to an empty version; a package with no versionName leaves
        // appVersion null, which drops the key.
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }

        deviceModel = SDKInfoCache.getInstance().getPointDataProxy().getPhoneMod(ctx);
        // Falls back to Build.MODEL only when the proxy returns exactly ""; a null from the proxy
        // skips this and the next check turns it into "".
        if ("".equals(deviceModel)) {
            deviceModel = android.os.Build.MODEL;
        }
        if (deviceModel == null || "".equals(deviceModel)) {
            deviceModel = "";
        }
        networkType = SDKInfoCache.getInstance().getPointDataProxy().getNetworkTypeName(ctx);
        // A null network type becomes "unknown", while an empty string passes through unchanged.
        if (networkType == null) {
            networkType = "unknown";
        }
        operateTime = System.currentTimeMillis();
        // For example, release 13 yields "Android_13".
        osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
        sdkVersion = SDKInfoCache.getInstance().sdkVersion;

        Configuration mConfiguration = ctx.getResources().getConfiguration(); //获取设置的配置信息
        viewOreintation = mConfiguration.orientation;
        sdkUdid = SDKInfoCache.getInstance().getPointDataProxy().getIMSI(ctx);
        userAgent = SDKInfoCache.getInstance().getPointDataProxy().getWebViewUA(ctx);
        // Both SDK strings are public fields on SDKInfoCache and stay null until something assigns
        // them, in which case buildJson omits their keys.
        sdkBuild = SDKInfoCache.getInstance().SDK_BUILD_VERSION;
        channelSortId = AssetsUtil.getChannelSortId(ctx);
        subpackageId = AssetsUtil.getProjectId(ctx);
    }

    @Override
    public String toString() {
        return "DasicData{" +
                "_DasicData_Jason_Name='" + _DasicData_Jason_Name + '\'' +
                ", androidDeviceID=" + androidDeviceID +
                ", bundleId='" + bundleId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cpCustomExt='" + cpCustomExt + '\'' +
                ", customerEmail='" + customerEmail + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", isDebug=" + isDebug +
                ", isSingleGame=" + isSingleGame +
                ", networkType='" + networkType + '\'' +
                ", operateTime='" + operateTime + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType=" + platformType +
                ", regionVersion=" + regionVersion +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", viewOreintation=" + viewOreintation +
                ", sdkUdid='" + sdkUdid + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                '}';
    }

    @Override
    public JSONObject buildJson() {

        // A JSONException is printed and null is returned; any field still null here produces no
        // key, because put with a null value removes the mapping.
        try {
            JSONObject result = new JSONObject();
            result.put("androidDeviceId", androidDeviceID);
            result.put("applicationId", bundleId);
            result.put("appVersion", appVersion);
            result.put("channelId", channelId);
            result.put("cpCustomExt", cpCustomExt);
            result.put("customerEmail", customerEmail);
            result.put("customerPhone", customerPhone);
            result.put("deviceModel", deviceModel);
            result.put("isDebug", isDebug);
            result.put("isSingleGame", isSingleGame);
            result.put("subpackageId", subpackageId);
            result.put("networkType",networkType);
            result.put("osVersion",osVersion);
            result.put("platformType",platformType);
            result.put("regionVersion",regionVersion);
            result.put("sdkPackageType",sdkPackageType);
            result.put("sdkServerType",sdkServerType);
            result.put("sdkUiType",sdkUiType);
            result.put("sdkVersion",sdkVersion);
            result.put("sdkBuild",sdkBuild);
            result.put("viewOreintation",viewOreintation);
            result.put("sdkUdid",sdkUdid);
            result.put("userAgent",userAgent);
            result.put("channelSortId",channelSortId);
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
    }

    @Override
    public String getShortName() {
        return _DasicData_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "1";
    }
}
