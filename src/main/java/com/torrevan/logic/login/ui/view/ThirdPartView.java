/*
 * Starts a third-party login through the QQ or WeChat singleton, chosen by the type string at
 * construction.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;

import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.thirdparty.QQLogin;
import com.torrevan.logic.login.thirdparty.WeChatLogin;

public class ThirdPartView {
    /**
     * A type matching neither constant starts no login, and only the QQ flow receives the
     * activity.
     */
    public ThirdPartView(Activity activity, String type, String value) {
        if (LoginType.QQ.equals(type)) {
            //QQ登录
            qqLogin(activity);
        } else if (LoginType.WECHAT.equals(type)) {
            //微信登录
            weChatLogin(activity);
        }
    }

    private void qqLogin(Activity activity) {
        QQLogin.getInstance().startQQLogin(activity);
    }

    private void weChatLogin(Activity activity) {
        WeChatLogin.getInstance().startWeChatLogin();
    }
}
