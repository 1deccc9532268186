package com.tormerel.jtlyanalytics.plugin.point.entity;

import org.json.JSONObject;

/**
 * 上报数据实体：PointReq 以 getShortName 为键、getDataType 为类型发送 buildJson 的结果。
 */
public interface JsonParseInterface {

    JSONObject buildJson();

    void parseJson(JSONObject json);

    String getShortName();

    String getDataType();
}
