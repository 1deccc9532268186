/*
 * Builds the JSON payload for a third-party event. Each of the three constructors records the
 * third-party type, event type and extra text, and optionally an order id and amount or app
 * credentials. Each constructor also reads the current user id and account from the PointDataProxy
 * held by SDKInfoCache. buildJson nests these values under an "ext" object next to the "action"
 * code and stamps "operateTime" when it runs, not at construction. Null fields are left out, and
 * setAppInfo can overwrite the app fields after construction.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalytics.plugin.point.SDKInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyEventData implements JsonParseInterface {

    public static final String _ActionData_Jason_Name = "data";

    public static int THIRD_TYPE_RY = 1;
    public static int THIRD_TYPE_TT = 2;
    public static int THIRD_TYPE_TURBO = 3;
    public static int THIRD_TYPE_GISM = 4;
    public static int THIRD_TYPE_GDT = 5;
    public static int THIRD_TYPE_BAIDUOCPC = 6;

    public static int EVENT_TYPE_START = 1;
    public static int EVENT_TYPE_REGIEST = 2;
    public static int EVENT_TYPE_LOGIN = 3;
    public static int EVENT_TYPE_PURCHASE = 4;
    public static int EVENT_TYPE_KEEP = 5;
    public static int EVENT_TYPE_CREATE_ROLE = 6;
    public static int EVENT_TYPE_LEVEL_UP = 7;
    public static int EVENT_TYPE_PAGE_PAUSE = 8;
    public static int EVENT_TYPE_PAGE_RESUME = 9;

    /**
     * Every constructor overwrites this through handleUserId.
     */
    private String userId = "0";
    private String userAccount;
    private String odId;
    /**
     * Always written as "zfMn", because the int is boxed and never null; it stays 0 unless the
     * order constructor sets it.
     */
    private int mn;
    private String ext;
    private String appId;
    private String appName;
    private String appChannel;
    private String appSecretKey;
    private int thirdPartyType;
    private int event_type;
    private long operateTime;


    public ThirdPartyEventData(Context pContext, int pThirdPartyId , int eventId, String pExt){
        thirdPartyType = pThirdPartyId;
        event_type = eventId;
        ext = pExt;
        // SDKInfoCache must already hold a point data proxy. The user is looked up once here, so
        // later account changes do not reach this object.
        handleUserId(SDKInfoCache.getInstance().getPointDataProxy().getUserId(pContext));
        userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(pContext);
    }

    public ThirdPartyEventData(Context pContext, int pThirdPartyId , int eventId, String odId, int mn, String pExt){
        thirdPartyType = pThirdPartyId;
        event_type = eventId;
        this.odId = odId;
        this.mn = mn;
        ext = pExt;
        handleUserId(SDKInfoCache.getInstance().getPointDataProxy().getUserId(pContext));
        userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(pContext);
    }

    public ThirdPartyEventData(Context pContext, int pThirdPartyId , int eventId, String pAppId, String pAppName, String pAppChannelId, String pAppSecretKey,String pExt){
        thirdPartyType = pThirdPartyId;
        event_type = eventId;
        ext = pExt;
        appId = pAppId;
        appName = pAppName;
        appChannel = pAppChannelId;
        appSecretKey = pAppSecretKey;
        handleUserId(SDKInfoCache.getInstance().getPointDataProxy().getUserId(pContext));
        userAccount = SDKInfoCache.getInstance().getPointDataProxy().getUserAccount(pContext);
    }

    /**
     * Replaces all four app fields together; any that are passed as null are then dropped from
     * buildJson.
     */
    public void setAppInfo(String appId, String appName, String appChannel, String appSecretKey){
        this.appId = appId;
        this.appName = appName;
        this.appChannel = appChannel;
        this.appSecretKey = appSecretKey;
    }

    /**
     * Integer.MIN_VALUE means no user and becomes an empty string, which buildJson sends as JSON
     * null; any other value, such as 42, becomes "42".
     */
    private void handleUserId(int pUserId){
        if(pUserId == Integer.MIN_VALUE){
            userId = "";
        }else{
            userId = pUserId + "";
        }
    }


    /**
     * Builds {"action", "ext": {userId, userAccount, eventType, zfId, zfMn, ...}, "operateTime"}.
     * @return JSONObject
     */
    @Override
    public JSONObject buildJson() {
        try {
            JSONObject tJsonObject = new JSONObject();
            // The third-party type code goes under "action", so THIRD_TYPE_GDT gives "action": 5.
            putContentToNoNull(tJsonObject, "action", thirdPartyType);

            JSONObject tExtData = new JSONObject();
            // An empty userId is written as an explicit JSON null so the key is still present,
            // whereas other null fields are skipped.
            if(TextUtils.isEmpty(userId)){
                putContentToNoNull(tExtData, "userId", JSONObject.NULL);
            }else{
                putContentToNoNull(tExtData, "userId", userId);
            }
            putContentToNoNull(tExtData, "userAccount", userAccount);
            putContentToNoNull(tExtData, "eventType", event_type);
            putContentToNoNull(tExtData, "zfId", odId);
            putContentToNoNull(tExtData, "zfMn", mn);
            putContentToNoNull(tExtData, "appId", appId);
            putContentToNoNull(tExtData, "appName", appName);
            putContentToNoNull(tExtData, "appChannel", appChannel);
            putContentToNoNull(tExtData, "appSecretKey", appSecretKey);
            putContentToNoNull(tExtData, "ext", ext);
            putContentToNoNull(tJsonObject, "ext", tExtData);
            // The timestamp is taken and stored on every call, so two builds of one object carry
            // different operateTime values.
            operateTime = System.currentTimeMillis();
            tJsonObject.put("operateTime", operateTime);
            return tJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Skips null values instead of writing them; the int fields passed here are boxed and
     * therefore always written.
     */
    private void  putContentToNoNull(JSONObject pObject, String pKey, Object pValue) throws JSONException{
        if(pValue != null){
            pObject.put(pKey, pValue);
        }
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String getShortName() {
        return _ActionData_Jason_Name;
    }

    @Override
    public String getDataType() {
        // Type tag "5" separates this payload from the "1" and "2" returned by the sibling entity
        // classes.
        return "5";
    }


}
