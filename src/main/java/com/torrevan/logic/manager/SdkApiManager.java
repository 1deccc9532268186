/*
 * Single entry point a game holds. Every instance method forwards to the IGameSdk returned by
 * SdkApiProxy.getIGameSdk(), which is looked up again on each call rather than cached here. Only
 * doLogin and doPay switch to the Activity's UI thread first; every other call runs on the
 * caller's thread. The class keeps no state beyond its singleton, and several methods forward
 * under a different name (initSdk to doInit, bindPhone to bindPhoneResult, gotoRealName to
 * gotoRealNameWithComplete, queryRealNameSwitch to fetchIsAddiction).
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.proxy.SdkApiProxy;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

/**
 * 外部调用SDK 入口
 */

public class SdkApiManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile SdkApiManager INSTANCE = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SdkApiManager() {

    }

    public static SdkApiManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SdkApiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkApiManager();
                }
            }
        }
        return INSTANCE;
    }

    public void initSdk(Activity activity, boolean haveBroad, IGameCallBack<String> callBack) {
        SdkApiProxy.getIGameSdk().doInit(activity, haveBroad, callBack);
    }

    public void doLogin(final Activity activity, final IGameCallBack<LoginResult> callBack) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it, so login may start after this method returns. activity must be non-null, since
        // it is dereferenced here before the implementation can check it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getIGameSdk().doLogin(activity, callBack);
            }
        });

    }

    public void doPay(final Activity activity, final PayParams.PreOrderParamBean payParams,
                      final PayManager.PayCallBackListener payCallBack) {
        // Same UI-thread hop as doLogin, so the payment screen is opened on the main thread even
        // when doPay is called from a worker thread; activity must be non-null here too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getIGameSdk().doPay(activity, payParams, payCallBack);
            }
        });

    }

    public void showGameUserCenter(final Activity activity) {
        SdkApiProxy.getIGameSdk().showUserCenter(activity);
    }

    public void doLogout(Activity activity) {
        SdkApiProxy.getIGameSdk().doLogout(activity);
    }

    public void setUserLogoutStateListener(Context context, IGameCallBack<String> loginOutListener) {
        SdkApiProxy.getIGameSdk().userLogoutStateListener(context, loginOutListener);
    }

    public void bindPhone(Activity activity, IGameCallBack<BindPhoneResult> callBack) {
        SdkApiProxy.getIGameSdk().bindPhoneResult(activity, callBack);
    }

    public void gotoRealName(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkApiProxy.getIGameSdk().gotoRealNameWithComplete(activity, callBack);
    }

    public void queryRealNameInfo(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkApiProxy.getIGameSdk().checkUserRealNameStatus(activity, callBack);
    }
    
    public void queryRealNameSwitch(Activity activity, IGameCallBack<Boolean> callBack) {
        SdkApiProxy.getIGameSdk().fetchIsAddiction(activity, callBack);
    }

    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callBack) {
        SdkApiProxy.getIGameSdk().realNameInfoChange(activity, callBack);
    }

    public void submitExtraData(UserExtraData userExtraData) {
        SdkApiProxy.getIGameSdk().submitExtraData(userExtraData);
    }

    public void showCustomerService(Activity activity) {
        SdkApiProxy.getIGameSdk().gotoCustomerService(activity);
    }

    public void doExitGame(Activity activity, boolean showExitDialog) {
        SdkApiProxy.getIGameSdk().doExitGame(activity, showExitDialog);
    }

    /**
     * One of the few synchronous calls: the channel id is returned directly, with no callback.
     */
    public String getChannelSortId(Context activity) {
        return SdkApiProxy.getIGameSdk().getChannelSortId(activity);
    }

    public void showPrivacyDialog(Activity activity, IGameCallBack<String> isAgreeCallBack) {
        SdkApiProxy.getIGameSdk().showPrivacyDialog(activity, isAgreeCallBack);
    }

    /**
     * The lifecycle forwarders below add no thread switch or checks, so each runs on the thread of
     * the Activity callback that calls it.
     */
    public void onCreate(final Activity activity) {
        SdkApiProxy.getIGameSdk().onCreate(activity);
    }

    public void onStart(Activity activity) {
        SdkApiProxy.getIGameSdk().onStart(activity);
    }

    public void onResume(Activity activity) {
        SdkApiProxy.getIGameSdk().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkApiProxy.getIGameSdk().onPause(activity);
    }

    public void onStop(Activity activity) {
        SdkApiProxy.getIGameSdk().onStop(activity);
    }

    public void onRestart(Activity activity) {
        SdkApiProxy.getIGameSdk().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        SdkApiProxy.getIGameSdk().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkApiProxy.getIGameSdk().onNewIntent(activity, intent);
    }

    /**
     * Codes and Intent are forwarded untouched; this class does not filter by requestCode.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkApiProxy.getIGameSdk().onActivityResult(activity, requestCode, resultCode, data);
    }
}
