/*
 * Models one tracked user action, such as registration, login or a payment, as a record that
 * serializes to a flat JSON object under the short name "data" with data type "1". Each
 * constructor fills a different subset of fields and stamps operateTime with the current
 * wall-clock milliseconds, and every other field keeps its default. buildJson puts the core keys
 * unconditionally, then adds optional keys only when they are non-zero or non-empty, so the JSON
 * shape depends on which constructor was used. parseJson is empty, so data only flows from object
 * to JSON.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionData implements JsonParseInterface {

    public static final String _ActionData_Jason_Name = "data";

    public static final String action_Activation = "EV-Activation";

    //登录注册接口
    public static final String action_Register = "EV-Register";
    public static final String action_Login = "EV-Login";
    public static final String CLICK_LOGIN_DO_PAY_ORDER = "EV-PreZf";
    // 充值接口
    public static final String action_Charge = "EV-Zf";
    private String action;
    /**
     * userId and roleId start as "0", so constructors that don't take them still send a string id
     * rather than no key.
     */
    private String userId = "0";
    private String roleId = "0";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    /**
     * Currency starts as CNY; the 14- and 11-argument constructors overwrite it with the caller's
     * value, and an empty value there drops the amountType key.
     */
    private String amountType = "CNY";
    private long operateTime;

    /**
     * buildJson sends -1 whenever age was not given; only the (action, userId, age, isRealName)
     * constructor sets it.
     */
    private int age = -1;
    private int sex;
    private boolean isRealName = false;
    private String orderId;
    private double orderMoney;

    /**
     * Zero counts as unset: buildJson writes positionId only when it is non-zero, so position 0
     * can never be sent.
     */
    private int positionId = 0;

    // 角色等级
    private String roleLevel;
    // 渠道用户id
    private String channelUserId;
    //游戏订单
    private String gameOrderId;
    // 角色战力
    private int rolePower;
    // 角色vip
    private String roleVip;
    /**
     * The default "0" is non-empty, so the buyProductId key is sent even when no constructor set
     * it.
     */
    private String buyProductId = "0";

    /**
     * state is written on every build; only the 11-argument constructor sets it, so other forms
     * send 0.
     */
    private int state;

    public ActionData(String action) {
        this.action = action;
        operateTime = System.currentTimeMillis();
    }

    public ActionData(String action, String userId, int age, boolean isRealName) {
        this.action = action;
        this.userId = userId;
        this.age = age;
        this.isRealName = isRealName;
        operateTime = System.currentTimeMillis();
    }

    /**
     * channelUserId copies userId here; note that roleLevel is the last argument, after
     * buyProductId, not next to roleVip.
     */
    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId,
                      String serverName, String orderId, double orderMoney,
                      String gameOrderId, int rolePower,
                      String amountType, String roleVip,
                      String buyProductId, String roleLevel) {
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;

        this.gameOrderId = gameOrderId;
        this.rolePower = rolePower;
        this.amountType = amountType;
        this.roleLevel = roleLevel;
        this.roleVip = roleVip;
        this.buyProductId = buyProductId;
        operateTime = System.currentTimeMillis();
    }


    /**
     * Takes a currency and a state but no game order id, power, level or vip, so on a new object
     * buildJson leaves those keys out; channelUserId copies userId.
     */
    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId,
                      String serverName, String orderId, double orderMoney,
                      String currencyType, String buyProductId, int state) {
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;

        this.gameOrderId = gameOrderId;
        this.rolePower = rolePower;
        this.amountType = currencyType;
        this.roleLevel = roleLevel;
        this.roleVip = roleVip;
        this.buyProductId = buyProductId;
        this.state = state;
        operateTime = System.currentTimeMillis();
    }

    public ActionData(String action, int positionId) {
        this.action = action;
        this.positionId = positionId;
        operateTime = System.currentTimeMillis();
    }

    public ActionData(String action, String userId) {
        this.action = action;
        this.userId = userId;
        operateTime = System.currentTimeMillis();
    }

    /**
     * Leaves channelUserId null, so buildJson adds no channelUserId key, because org.json removes
     * a key put with a null value.
     */
    public ActionData(String action, String userId, String roleId, String orderId, double orderMoney) {
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        operateTime = System.currentTimeMillis();
    }

    public ActionData(String action, String userId, String roleId, String orderId, double orderMoney, String channelUserId) {
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = channelUserId;
        operateTime = System.currentTimeMillis();
    }

    public ActionData(String action, String userId, String roleId,
                      String roleName, String serverId,
                      String serverName, String orderId, double orderMoney) {
        this.action = action;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
        this.orderMoney = orderMoney;
        this.channelUserId = userId;
        operateTime = System.currentTimeMillis();
    }


    @Override
    public JSONObject buildJson() {
        // A JSONException is printed and turns into a null return, so callers get either the full
        // object or null.
        try {
            JSONObject result = new JSONObject();
            result.put("action", action);
            result.put("userId", userId);
            result.put("age", age);
            // 角色
            result.put("roleId", roleId);
            result.put("roleName", roleName);
            // 服务器
            result.put("serverId", serverId);
            result.put("serverName", serverName);
            // 实名
            result.put("isRealName", isRealName);
            result.put("sex", sex);
            // 订单
            result.put("zfId", orderId);
            // org.json rejects a NaN or infinite amount with JSONException, which sends the whole
            // build to the null return.
            result.put("zfMn", orderMoney);
            result.put("channelUserId", channelUserId);

            result.put("operateTime", operateTime);

            if (positionId != 0) {
                result.put("positionId", positionId);
            }

            // This check and the string checks below use TextUtils.isEmpty, so null and "" both
            // skip the key; for example a roleVip of "" adds no vip key.
            if (!TextUtils.isEmpty(gameOrderId)) {
                result.put("gameZfId", gameOrderId);
            }

            // A power of 0, the default, is treated as unset and omitted.
            if (rolePower != 0) {
                result.put("power", rolePower);
            }
            if (!TextUtils.isEmpty(amountType)) {
                result.put("amountType", amountType);
            }
            if (!TextUtils.isEmpty(roleLevel)) {
                result.put("roleLevel", roleLevel);
            }
            if (!TextUtils.isEmpty(roleVip)) {
                result.put("vip", roleVip);
            }
            if (!TextUtils.isEmpty(buyProductId)) {
                result.put("buyProductId", buyProductId);
            }
            result.put("state", state);

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleuserId(JSONObject result, String userId) throws JSONException {
        if (TextUtils.isDigitsOnly(userId)) {
            result.put("userId", userId);
        } else {
            result.put("userId", 0);// 不是数字id，存放在ext中
            JSONObject ext = new JSONObject();
            ext.put("userId", userId);
            result.put("ext", ext);
        }
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    /**
     * Returns "data", the same short name ClickData and CrashLogInfoData return.
     */
    @Override
    public String getShortName() {
        return _ActionData_Jason_Name;
    }

    /*
     * user data dataType=1
     */
    @Override
    public String getDataType() {
        return "1";
    }


    @Override
    public String toString() {
        return "data [action=" + action + ", userId="
                + userId + ", age=" + age
                + ", isRealName=" + isRealName
                + "sex=" + sex
                + "orderId=" + orderId
                + "orderMoney=" + orderMoney
                + "]";
    }
}
