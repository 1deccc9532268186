/*
 * Records one UI click, identified by an EV-Click action constant, together with the user id and
 * the construction time in milliseconds. buildJson emits action, userId and operateTime under the
 * short name "data" with data type "1"; parseJson is empty.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickData implements JsonParseInterface {
    public static final String _ActionData_Jason_Name = "data";

    public static final String CLICK_LOGIN_ONKEY = "EV-ClickLGRL02";
    public static final String CLICK_LOGIN_MOBILE = "EV-ClickLGCD03";
    public static final String CLICK_LOGIN_NORMAL = "EV-ClickLGLG02";

    public static final String CLICK_LOGIN_AGREE_PRO = "EV-ClickUPAL02";
    public static final String CLICK_LOGIN_REFUSE_PRO = "EV-ClickUPAL01";

    public static final String CLICK_LOGIN_DO_PAY = "EV-ClickPBPY01";

    public static final String CLICK_LOGIN_SERVIER = "EV-ClickGMSV01";

    public static final String CLICK_LOGIN_TOREAL = "EV-ClickRNTP01";

    public static final String CLICK_LOGIN_H5REAL_COLOSE = "EV-ClickRNWB01";

    public static final String CLICK_LOGIN_GOTOGAME = "EV-ClickRNTP02";

    public static final String CLICK_CONTINUE_GOTOGAME = "EV-ClickRNTP03";

    private String action;
    /**
     * The "0" default never survives, since the only constructor overwrites it, possibly with
     * null.
     */
    private String userId = "0";
    private long operateTime;

    public ClickData(String action, String userId) {
        this.action = action;
        this.userId = userId;
        operateTime = System.currentTimeMillis();
    }
    @Override
    public JSONObject buildJson() {
        try {
            JSONObject result = new JSONObject();

            result.put("action", action);
            // A null userId is written as JSONObject.NULL so the key still appears with a JSON
            // null value; putting plain null would remove the key instead.
            if (userId == null) {
                result.put("userId", JSONObject.NULL);
            }else{
                result.put("userId", userId);
            }
            // operateTime holds the moment of construction, not of serialization, so building the
            // JSON later keeps the click time.
            result.put("operateTime", operateTime);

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
        return _ActionData_Jason_Name;
    }


    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String toString() {
        return "data [action=" + action + ", userId="
                + userId + "]";
    }
}
