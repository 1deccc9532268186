/*
 * Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper),
 * not the real service: the environment check answers supported, and a token request answers as
 * a user who approves at once: "page shown" (600001), then a fresh token (600000) standing for
 * this device's phone number (made from its ANDROID_ID, kept in standin.SignIns for the stand-in
 * server). It shows no auth page; its page settings are taken and not used. Answers come on the
 * main thread.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import standin.SignIns;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable(int type) {
        answer(new TokenRet("600024", "终端支持认证", null));
    }

    public void getLoginToken(Context context, int timeout) {
        String user = SignIns.id("phone", SignIns.user(context));
        String phone = "13" + String.format("%09d", Long.parseLong(user.substring(0, 12), 16) % 1_000_000_000L);
        answer(new TokenRet("600001", "唤起授权页成功", null));
        answer(new TokenRet("600000", "获取token成功", SignIns.issue(SignIns.ONE_KEY, phone)));
    }

    private void answer(TokenRet ret) {
        TokenResultListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onTokenSuccess(ret.toJsonString()));
    }

    public void setActivityResultListener(ActivityResultListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
