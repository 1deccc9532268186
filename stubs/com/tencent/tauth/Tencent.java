/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), not the real service: login answers
 * at once as a user who approves, with this device user's openid for the app and a fresh access
 * token (kept in standin.SignIns), on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignIns;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && SignIns.get(SignIns.QQ_TOKEN, token.getAccessToken()) != null;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openid = SignIns.id("qq", token.getAppId(), SignIns.user(activity));
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openid);
            values.put("access_token", SignIns.issue(SignIns.QQ_TOKEN, openid));
            values.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /** The stand-in answers login straight to its listener, never through an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
