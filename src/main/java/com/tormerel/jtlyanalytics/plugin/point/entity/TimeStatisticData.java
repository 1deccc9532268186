/*
 * Holds one named duration measurement for a user and serializes it to a flat JSON object. The
 * constructor sets the name, user id and start time, and records operateTime at creation. endTime
 * and timeValue stay 0 until their setters are called. buildJson only copies fields and does not
 * work out timeValue from the two timestamps.
 */
package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStatisticData implements JsonParseInterface {
    public static final String _ActionData_Jason_Name = "data";

    private String timeStatisticName;   //时长计算名称
    private String userId;         //用户ID
    private long timeValue;     //时长
    private long startTime;     //开始时间
    private long endTime;       //结束时间
    private long operateTime;   // 上报时间

    public TimeStatisticData(String timeStatisticName,String userID,long startTime){
        this.timeStatisticName = timeStatisticName;
        this.userId = userID;
        this.startTime = startTime;
        // Unlike the sibling entities, the report time is taken when the object is created, so a
        // later buildJson keeps this earlier stamp.
        this.operateTime = System.currentTimeMillis();
    }


    /***
     * "timeStatisticName": "123456",    - 时间统计名称
     * "userId": "ABCEDR",   -用户ID
     * "timeValue": 33,   -时长
     * "startTime": 1001, 开始时间
     * "endTime": 2002    结束时间
     * "operateTime":111  -上报时间
     * @return JSONObject
     */
    @Override
    public JSONObject buildJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("timeStatisticName", timeStatisticName);
            // A null userId removes the key instead of writing null, because Android's
            // JSONObject.put drops a mapping whose value is null.
            object.put("userId", userId);
            // Sent exactly as set; if setTimeValue was never called this is 0, even when startTime
            // and endTime differ.
            object.put("timeValue", timeValue);
            object.put("startTime", startTime);
            object.put("endTime", endTime);
            object.put("operateTime", operateTime);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    public String getTimeStatisticName() {
        return timeStatisticName;
    }

    public void setTimeStatisticName(String timeStatisticName) {
        this.timeStatisticName = timeStatisticName;
    }

    public String getUserID() {
        return userId;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getShortName() {
        return _ActionData_Jason_Name;
    }

    @Override
    public String getDataType() {
        // Type tag "2" separates this payload from the "1" and "5" of the sibling entities.
        return "2";
    }

    @Override
    public String toString() {
        return "TimeStatisticData{" +
                "timeStatisticName='" + timeStatisticName + '\'' +
                ", userID='" + userId + '\'' +
                ", timeValue='" + timeValue + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
