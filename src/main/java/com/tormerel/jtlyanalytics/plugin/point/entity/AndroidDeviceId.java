/*
 * Collects device identifiers at construction and serializes the non-empty ones into a JSON object
 * named androidDeviceId. The three MSA identifiers come from the map that
 * SDKInfoCache.initDeviceIdentity fills. IMEI and the first UUID come from the cached
 * PointDataProxy, and the Android ID is read from secure settings. DasicData builds one of these
 * and nests its JSON in its own payload.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.provider.Settings;

import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDeviceId implements JsonParseInterface {

    private final String _AndroidDeviceID_Jason_Name = "androidDeviceId";

    private String aaid = null;
    private String imei = null;
    private String oaid = null;
    private String uuid = null;
    private String vaid = null;
    private String androidid = null;


    /**
     * All lookups run once here, so later changes in SDKInfoCache don't reach an existing
     * instance; the proxy must be set on SDKInfoCache first, since getPointDataProxy is
     * dereferenced directly.
     */
    public AndroidDeviceId(Context ctx) {
        // Only the map read is guarded: an exception there is printed and leaves the MSA ids null,
        // which buildJson then omits.
        try {
            HashMap<String, String> aaidMap = SDKInfoCache.getInstance().getMSADeviceId();
            if (aaidMap != null) {
                aaid = aaidMap.get(SDKInfoCache.AAID);
                oaid = aaidMap.get(SDKInfoCache.OAID);
                vaid = aaidMap.get(SDKInfoCache.VAID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imei = SDKInfoCache.getInstance().getPointDataProxy().getCurrentImei(ctx);
        uuid = SDKInfoCache.getInstance().getPointDataProxy().getFirstUUID(ctx);
        androidid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject result = new JSONObject();
            // Each id is written only when non-null and non-empty, so a device with no MSA ids
            // yields at most imei and uuid, or an empty object.
            if (aaid != null && aaid.length() > 0) {
                result.put("aaid", aaid);
            }
            if (imei != null && imei.length() > 0) {
                result.put("imei", imei);
            }
            if (oaid != null && oaid.length() > 0) {
                result.put("oaid", oaid);
            }
            if (uuid != null && uuid.length() > 0) {
                result.put("uuid", uuid);
            }
            if (vaid != null && vaid.length() > 0) {
                result.put("vaid", vaid);
            }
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
        return _AndroidDeviceID_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String toString() {
        return "AndroidDeviceId [aaid=" + aaid
                + ", oaid=" + oaid
                + ", vaid=" + vaid
                + ", imei=" + imei
                + "uuid=" + uuid + "]";
    }
}
