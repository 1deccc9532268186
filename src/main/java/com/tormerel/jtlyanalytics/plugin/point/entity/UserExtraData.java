/*
 * Collects game-side role, server and purchase details for one reporting action and serializes
 * them to a flat JSON object. Callers set an action code, usually one of the EV- constants, along
 * with other fields through setters. buildJson copies every field and stamps operateTime when it
 * runs. It turns the free-form ext string into a nested object through putContentWithNull,
 * createJson and isJSON. Defaults mean an unset order id, product id or ad id is sent as "0" and
 * the currency as "CNY".
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向后台上报数据的 数据类型
 */
public class UserExtraData implements JsonParseInterface {

    private int positionId =  0;
    private int power = 0;
    private String vip;
    private String gameZfId = "0";
    private String amountType = "CNY";
    private String buyProductId = "0";
    /**
     * Boxed so it can be absent: a null value leaves "zfMn" out of the JSON, whereas the int
     * fields are always written.
     */
    private Double zfMn;
    /**
     * Defaults to 0 and is sent under the key "guideState".
     */
    private int gameGuideState;
    private String adId = "0";

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGameZfId() {
        return gameZfId;
    }

    public void setGameZfId(String gameZfId) {
        this.gameZfId = gameZfId;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getBuyProductId() {
        return buyProductId;
    }

    public void setBuyProductId(String buyProductId) {
        this.buyProductId = buyProductId;
    }

    public Double getZfMn() {
        return zfMn;
    }

    public void setZfMn(Double zfMn) {
        this.zfMn = zfMn;
    }




    public int getGameGuideState() {
        return gameGuideState;
    }

    public void setGameGuideState(int gameGuideState) {
        this.gameGuideState = gameGuideState;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public static final String _ActionData_Jason_Name = "data";

    public static final String TYPE_START_GUIDE = "EV-StartGuide";
    public static final String TYPE_FINISH_GUIDE = "EV-FinishGuide";
    public static final String TYPE_CREATE_ROLE = "EV-CreateRole";
    public static final String TYPE_ENTER_COPY = "EV-EnterInstance";
    public static final String TYPE_EXIT_COPY = "EV-QuitInstance";
    public static final String TYPE_LEVEL_UP = "EV-RoleLevelUp";
    public static final String TYPE_GAME_DELIVERY = "EV-Delivery";
    public static final String TYPE_ENTER_GAME = "EV-RoleLogin";
    public static final String TYPE_EXIT_GAME = "EV-RoleLogout";
    //选择服务器的类型
    public static final String TYPE_SELECT_SERVER = "EV-SelectServer";
    //这是是游戏首次打开游戏，走完启动流程时触发的
    public static final String TYPE_FINISH_LAUNCH = "EV-FinishLaunch";

    public static final String TYPE_VIP_LEVELUP="EV-VipLevelUp";

    public static final String TYPE_ACTIVATION = "EV-Activation";

    public static final int TYPE_ACTIVATION_100 = 100;
    public static final int TYPE_ACTIVATION_200 = 200;
    public static final int TYPE_ACTIVATION_300 = 300;
    public static final int TYPE_ACTIVATION_400 = 400;
    public static final int TYPE_ACTIVATION_500 = 500;

    public static final String PASS_KEY_GAMECARD = "EV-onPassKeyGameCard";


    private String action;      // 类型
    private String userId;          // 用户id
    private String roleId;          // 游戏角色id
    private String roleName;        //游戏用户名
    private String roleLevel;       //游戏用户等级
    private String serverId;        //游戏服务器id
    private String serverName;    //游戏服务器名称
    private String channelUserId;
    private String ext;
    private long operateTime;

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * setRoleID and setRoleId both write roleId, just as setServerID and setServerId both write
     * serverId.
     */
    public void setRoleID(String roleID) {
        this.roleId = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverId = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAction() {
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExt() {
        return ext;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject object = new JSONObject();
            // Fields that are still null here, such as action, userId, role or server details and
            // vip, are omitted rather than sent as null. This is because Android's JSONObject.put
            // removes the key for a null value.
            object.put("action", action);
            object.put("userId", userId);
            object.put("roleId", roleId);
            object.put("roleName", roleName);
            object.put("roleLevel", roleLevel);
            object.put("serverId", serverId);
            object.put("serverName", serverName);
            object.put("channelUserId", channelUserId);
            object.put("positionId", positionId);
            object.put("power", power);
            object.put("vip", vip);
            object.put("gameZfId", gameZfId);
            object.put("amountType", amountType);
            object.put("buyProductId", buyProductId);
            // A null zfMn is omitted. A NaN or infinite value makes put throw, so the whole method
            // returns null.
            object.put("zfMn", zfMn);
            object.put("guideState", gameGuideState);
            object.put("adId", adId);
            // Refreshed on every call, overwriting the stored field.
            operateTime = System.currentTimeMillis();
            object.put("operateTime", operateTime);

            // ext is handled separately: an empty or null value becomes an explicit JSON null
            // instead of being dropped.
            this.putContentWithNull(object, "ext", ext);
            return object;
        } catch (JSONException e) {
            // Any JSONException yields null rather than a partly built object.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blank text maps to JSONObject.NULL so the key is always present; any other text is turned
     * into an object by createJson.
     */
    private void putContentWithNull(JSONObject object, String pKey, String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            object.put(pKey, JSONObject.NULL);
        } else {
            object.put(pKey, createJson(value));
        }
    }

    /**
     * Returns the text parsed as a JSON object when possible and wraps it otherwise. For example,
     * '{"lv":3}' stays {"lv":3}, while 'vip3' becomes {"ext":"vip3"}. Array text such as '[1]' is
     * not an object, so it is wrapped too.
     */
    public static JSONObject createJson(String value) {
        JSONObject jsonObject = isJSON(value);
        if (jsonObject == null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.putOpt("ext",value);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 判断是否JSONObject格式
     * */
    public static JSONObject isJSON(String value) {
        // Returns the parsed object, or null when the text is not a JSON object; the parse failure
        // is printed and then swallowed.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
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
        // Type tag "1" separates this payload from the "2" and "5" of the sibling entities.
        return "1";
    }

}
