/*
 * Packages a crash log with its user id and extra text, stamped with the construction time, into
 * JSON tagged with data type "3". The action, click and device records use "1". buildJson leaves
 * out any of the three string fields that are null or empty but writes operateTime on every build.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface {
    private String userId = "0";
    private String crashLogInfo = "";
    private String ext = "";
    private long operateTime;

    /**
     * The field defaults are replaced here by the arguments, so a null or empty userId drops the
     * key rather than sending "0".
     */
    public CrashLogInfoData(String userId, String crashLogInfo, String ext) {
        this.userId = userId;
        this.crashLogInfo = crashLogInfo;
        this.ext = ext;
        operateTime = System.currentTimeMillis();
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject result = new JSONObject();

            putNullToJson(result, "userId", userId);

            putNullToJson(result, "crashLogInfo", crashLogInfo);
            putNullToJson(result, "ext", ext);
            result.put("operateTime", operateTime);

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Empty values are left out of the JSON
    private void putNullToJson(JSONObject result, String key, String val) throws JSONException {
        if (!TextUtils.isEmpty(val)) {
            result.put(key, val);
        }

    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String getShortName() {
        return _rashLogInfoData_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }

    public static final String _rashLogInfoData_Jason_Name = "data";
}
