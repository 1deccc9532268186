/*
 * Opens the in-SDK web page for the user center or customer service by starting
 * WebManagerCenterActivity with the matching URL from Global. Both entry points share one gate:
 * the URL and Global.USER_TOKEN must both be non-empty, otherwise a logged-out toast is shown and
 * nothing starts.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

/**
 * 用户中心 web管理中心，客服管理中心
 */
public class GameCenterManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GameCenterManager mInstance = null;
    private Activity mActivity;

    private GameCenterManager() {
        //不做事情
    }

    public static GameCenterManager getInstance() {
        if (mInstance == null) {
            synchronized (GameCenterManager.class) {
                if (mInstance == null) {
                    mInstance = new GameCenterManager();
                }
            }
        }
        return mInstance;
    }

    public void showUserCenter(Activity activity) {
        gotoWebManagerCenter(activity, Global.userCenterUrl);
    }

    public void showCustomerService(Activity activity) {
        gotoWebManagerCenter(activity, Global.serviceUrl);
    }

    private void gotoWebManagerCenter(Activity activity, String urlStr) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(Global.USER_TOKEN)) {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "login_logout_tips")));
            return;
        }

        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        // The URL is passed as the loadUrl extra, so the receiving activity must read that exact
        // key.
        intent.putExtra("loadUrl", urlStr);
        activity.startActivity(intent);
    }


}
