/*
 * Stand-in for the QQ sign-in SDK (com.tencent.connect.UserInfo), not the real service: for a
 * session whose access token the QQ stand-in gave, it answers the user's nickname and vouches for
 * the openid to the stand-in server (standin.SignIns, once); any other session gets an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import standin.SignIns;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openid = token.getOpenId();
        String[] held = SignIns.get(SignIns.QQ_TOKEN, token.getAccessToken());
        Handler main = new Handler(Looper.getMainLooper());
        if (held == null || !held[0].equals(openid)) {
            main.post(() -> listener.onError(new UiError(100016, "access token check failed")));
            return;
        }
        String nickname = "QQ用户" + openid.substring(0, 4);
        SignIns.put(SignIns.QQ_LOGIN, openid, nickname);
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("nickname", nickname);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(values));
    }
}
