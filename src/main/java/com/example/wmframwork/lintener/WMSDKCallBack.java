/*
 * Generic callback carrying an integer code and a JSON object payload.
 */
package com.example.wmframwork.lintener;

import org.json.JSONObject;

public interface WMSDKCallBack {
    void callBack(int code, JSONObject jsonObject);
}
