/*
 * Full plugin contract: the Activity lifecycle inherited from ActivityCycle plus game SDK
 * operations such as init, login, logout, account switching, exit, user center, data submission,
 * payment, country code, activation, push and device id. Results travel back through the listener
 * objects passed in rather than through return values, except for the two String getters.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.webkit.WebView;

import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.lzy.okgo.model.Response;

/**
 * <p>
 * sdk总调用接口
 */

public interface WMPlugin extends ActivityCycle {

    void initParam(Activity activity, String channel, WMSDKCallBack callBack);

    void login(Activity activity, WMLoginCallbackListener loginCallback);

    void logout(Activity activity, WMLoginCallbackListener logoutCallback);

    void switchAccount(Activity activity, WMLoginCallbackListener switchCallback);

    void exit(Activity activity, WMLoginCallbackListener exitCallback);

    void showUserCenter(Activity activity);

    void submitData(String typeCode, String jsonData, WMSDKCallBack callBack);

    /**
     * Unlike WMSDK.pay, which takes only product data and a listener, this form also receives an
     * OkGo Response for the order.
     */
    void pay(WMProductData productData, Response orderResponse, WMPayCallbackListener callback);

    void getContyCode(String inFo, WMCountyCode wmcounty);

    void wmActivationGame(Activity activity, boolean isdialog);

    void WMPush(boolean isdialog, String message, WMNoticeListener wmNoticeListener);

    void WMPush(Activity activity, WebView mwebView);

    String getOnClickMessage();

    String getChannelDeviceID(Activity activity);

 
}
