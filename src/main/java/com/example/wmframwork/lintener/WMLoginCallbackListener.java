/*
 * Listener the host game implements; each method reports one account event, and only loginSuccess
 * carries WMUserData instead of a message.
 */
package com.example.wmframwork.lintener;

import com.example.wmframwork.bean.WMUserData;

/**
 * <p>
 * 登录、登出、切换账号和退出的回调
 */
public interface WMLoginCallbackListener {
    void loginSuccess(WMUserData userdata);

    void loginError(String message);

    void loginCancess(String message);

    void logoutSuccess(String message);

    void exitGame(String message);
}
