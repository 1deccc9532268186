/*
 * Declares the contract a game calls into for this SDK: initialization and privacy consent, login,
 * logout and account switching, payment, real-name and anti-addiction queries, user-center and
 * customer-service screens, analytics data, exit, and lifecycle forwarding. Methods that report a
 * result do so asynchronously through IGameCallBack, except doPay, which uses
 * PayManager.PayCallBackListener, and getChannelSortId, which returns a String directly. The
 * interface itself fixes no call order; each implementation decides what every hook does.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;

/**
 * sdk接口类
 */

public interface IGameSdk {

    //====================== 游戏启动后初始化 =================================
    /**应用初始化操作*/
    void doInit(Activity context, boolean needBroad, IGameCallBack<String>  callBack);

    /**拉起登录界面，验证成功后回调*/
    void doLogin(Activity context, IGameCallBack<LoginResult> loginCallBack);

    /**切换账号*/
    void doSwitchAccount(Activity context);

    /**设置 用户在web管理中心退出登录状态监听*/
    void userLogoutStateListener(Context context, IGameCallBack<String> userListener);

    /**拉起支付界面*/
    void doPay(Activity activity, PayParams.PreOrderParamBean payParams, PayManager.PayCallBackListener payCallBack);

    /**注销登录*/
    void doLogout(Activity context);

    /**拉起用户中心*/
    void showUserCenter(Activity activity);

    /**获取用用户手机号绑定结果*/
    void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> bindPhoneCallBack);

    /*跳转到实名认证*/
    void gotoRealNameWithComplete(Activity context, IGameCallBack<RealNameResult> realNameCallBack);

    /*查询实名认证信息*/
    void checkUserRealNameStatus(Activity context, IGameCallBack<RealNameResult> checkRealNameCallBack);

    /*查询实名认证开关*/
    void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> callBack);

    /*实名认证信息变化的时候的回调*/
    void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> changeCallBack);

    /**上报游戏数据*/
    void submitExtraData(UserExtraData data);

    /**拉起玩家客服界面*/
    void gotoCustomerService(Activity activity);

    /**Activity生命周期函数*/
    void onCreate(Activity activity);
    /**
     * Activity lifecycle hooks, each taking the Activity whose callback is being forwarded so an
     * implementation can act on it or hold it.
     */
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onRestart(Activity activity);
    void onDestroy(Activity activity);
    void onNewIntent(Activity activity, Intent intent);
    /**
     * The request and result codes and the data Intent are passed through as received from the
     * Activity callback.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**游戏退出操作*/
    void doExitGame(Activity context, boolean showExitDialog);

    /**获取渠道分包标识*/
    String getChannelSortId(Context context);

    /**判断用户是否同意隐私协议*/
    void showPrivacyDialog(Activity activity, IGameCallBack<String> isAgreeCallBack);

    /**
     * Application-level hooks; they take the Application rather than an Activity because they run
     * from Application callbacks, before any Activity exists.
     */
    void appOnCreate(Application application);
    void appAttachBaseContext(Application application);
}
