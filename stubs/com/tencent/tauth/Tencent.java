/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), not the real service: as QQ does,
 * login starts QQ's sign-in page (the AuthActivity stand-in) for a result on the activity given;
 * that activity hands the result to onActivityResultData, which answers the listener with it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignIns;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;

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
        activity.startActivityForResult(new Intent(activity, AuthActivity.class).putExtra(AuthActivity.APP_ID, token.getAppId()), REQUEST_LOGIN);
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

    /** QQ's answer to login, as its sign-in page gave it: approved (its values), or cancelled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(AuthActivity.RESPONSE)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
