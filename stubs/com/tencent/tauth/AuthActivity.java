/*
 * Stand-in for QQ's sign-in page (com.tencent.tauth.AuthActivity), not the real app: Tencent.login
 * starts it for a result, and it answers at once as the device's user who approves: the openid
 * for the app it was given and a fresh access token (kept in standin.SignIns), then closes.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignIns;

public class AuthActivity extends Activity {
    static final String APP_ID = "appid";
    static final String RESPONSE = "key_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openid = SignIns.id("qq", getIntent().getStringExtra(APP_ID), SignIns.user(this));
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openid);
            values.put("access_token", SignIns.issue(SignIns.QQ_TOKEN, openid));
            values.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(RESPONSE, values.toString()));
        finish();
    }
}
