/*
 * Adapts a channel's SdkApiManager to the WMOtherPlugin interface: each override forwards to the
 * channel SDK and turns its callbacks into calls on the framework's listeners. At start-up the
 * channel privacy dialog is shown first, and the SDK is initialised only after that dialog
 * succeeds. The result goes to the WMSDKCallBack as 0, the SDK's error code, or -1. login stores
 * the login listener and the channel user id in fields, and the logout listener, pay and
 * submitData read them later, so login should complete before pay or submitData. Lifecycle and
 * result events are passed straight through, using the last stored mActivity when no activity is
 * given.
 */
package com.wm.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.example.wmframwork.WMSDK;
import com.example.wmframwork.base.WMOtherPlugin;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;
import com.example.wmframwork.response.WMPayResponse;
import com.example.wmframwork.utils.ALog;
import com.example.wmframwork.utils.WMToast;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  WMSDK_ShanXun_inside extends WMOtherPlugin{

    /**
     * Set by initParam, onCreate and exit. It is read by the login callbacks, onNewIntent and
     * onActivityResult, which receive no activity of their own.
     */
    public Activity mActivity;
    /**
     * Set only by login. The logout listener and pay code 206 skip their report while it is null.
     */
    private WMLoginCallbackListener wmLoginCallbackListener;
    private WMPayCallbackListener wmPayCallback;
    /**
     * Channel user id in string form, set when login succeeds. pay sends 0 while it is null, and
     * submitData passes it on as is.
     */
    private String sdk_userId;
    /**
     * Receives the init outcome: code 0 with {"result":"success"}, or an error code with
     * {"msg":...}.
     */
    private WMSDKCallBack CallBack;

    @Override
    public void initParam(Activity activity, String json, WMSDKCallBack callBack) {
        this.mActivity = activity;
        CallBack = callBack;
        // Init is nested inside the privacy dialog's success branch, so the SDK is not initialised
        // until the dialog succeeds; a dialog failure reports -1.
        SdkApiManager.getInstance().showPrivacyDialog(mActivity,new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                SdkApiManager.getInstance().initSdk(mActivity, true, new IGameCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ALog.e("初始化成功");
                        try {
                            JSONObject js = new JSONObject();
                            js.put("result", "success");
                            CallBack.callBack(0, js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ALog.e("初始化失败code=" + errorCode + "msg=" + msg);
                        try {
                            JSONObject js = new JSONObject();
                            js.put("msg", msg);
                            // Passes the SDK's own errorCode through, whereas a privacy dialog
                            // failure below reports -1.
                            CallBack.callBack(errorCode, js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ALog.e("初始化失败code=" + errorCode + "msg=" + msg);
                try {
                    JSONObject js = new JSONObject();
                    js.put("msg", msg);
                    CallBack.callBack(-1, js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Registered at once rather than inside the init chain. logout and switchAccount only call
        // doLogout and rely on this listener to tell the game.
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (wmLoginCallbackListener != null){
                    wmLoginCallbackListener.logoutSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("WMSDK", "登出失败");
            }
        });
    }

    /**
     * 获取渠道区号
     * @param regionId
     * @param wmCountyCode
     */
    @Override
    public void getContyCode(String regionId, WMCountyCode wmCountyCode) {

    }


    /**
     * 渠道登陆
     * @param activity
     * @param callback
     */
    @Override
    public void login(final Activity activity, WMLoginCallbackListener callback) {
        // Kept in a field because the logout listener and the pay code 206 report through it.
        this.wmLoginCallbackListener = callback;
        // The game learns of success from WMSDK.wmLogin, which is given userId, sign and timestamp
        // together with the stored listener, rather than from this callback.
        SdkApiManager.getInstance().doLogin(activity, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.put("userId", result.getUserId() + "");
                tempMap.put("sign", result.getSign());
                tempMap.put("timestamp", result.getTimestamp() + "");
                // Appending "" turns the id into its string form, and that string is what pay
                // parses back with Long.parseLong.
                sdk_userId = result.userId+"";
                WMSDK.getInstance().wmLogin(mActivity, wmLoginCallbackListener, tempMap);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                WMToast.show(mActivity, "登录失败");
                // Only errorCode -3 reaches the game's loginError; any other failure shows the
                // toast alone.
                if (errorCode == -3) {
                    wmLoginCallbackListener.loginError(msg);
                }
            }
        });
    }

    /**
     * 渠道注销
     * @param activity
     * @param wmLoginCallbackListener
     */
    @Override
    public void logout(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // The listener argument is unused; the outcome arrives through the logout listener
        // registered in initParam.
        SdkApiManager.getInstance().doLogout(activity);
    }

    /**
     * 渠道切换账号
     * @param activity
     * @param wmLoginCallbackListener
     */
    @Override
    public void switchAccount(Activity activity, WMLoginCallbackListener wmLoginCallbackListener) {
        // Switching is done by logging out, so the game hears of it through logoutSuccess on the
        // stored login listener.
        SdkApiManager.getInstance().doLogout(activity);
    }

    /**
     * 退出游戏
     * @param activity
     * @param callback
     */
    @Override
    public void exit(final Activity activity, final WMLoginCallbackListener callback) {
        this.mActivity = activity;
        // This class's own confirmation dialog is shown; the channel's exit call is made only when
        // the player chooses 退出游戏.
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(activity);
        builderDialog.setTitle("退出游戏？");
        builderDialog.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The channel's exit clean-up runs and this reports through the callback argument.
                // The process is then ended.
                SdkApiManager.getInstance().doExitGame(activity,true);
                callback.exitGame("exit");
                System.exit(0);


            }
        });
        // Only dismisses the dialog; the game keeps running and callback is not called.
        builderDialog.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builderDialog.show();
    }

    /**
     * 个人中心
     * @param act
     */
    @Override
    public void showUserCenter(Activity act) {
        SdkApiManager.getInstance().showGameUserCenter(act);
    }

    /**
     * 调用支付
     * @param wmProductData
     * @param orderResponse
     * @param wmPayCallbackListener
     */
    @Override
    public void pay(WMProductData wmProductData, Response orderResponse, WMPayCallbackListener wmPayCallbackListener) {
        // Stored so that the asynchronous payment result below can reach the game.
        this.wmPayCallback = wmPayCallbackListener;
        // The order id comes from the server response body. For that reason, orderResponse must carry a
        // WMPayResponse.
        WMPayResponse tempInfo = (WMPayResponse) orderResponse.body();
        PayParams.PreOrderParamBean payParams = new PayParams.PreOrderParamBean();
        payParams.setCpOrderId(tempInfo.data);
        // 0 is sent before any login; otherwise the stored id must parse as a long or
        // Long.parseLong throws.
        payParams.setUserId(sdk_userId == null ? 0 : Long.parseLong(sdk_userId));
        payParams.setRoleId(wmProductData.roleId);
        payParams.setRoleName(wmProductData.roleName);
        payParams.setServerId(wmProductData.serverId);
        payParams.setServerName(wmProductData.serverName);
        // productPrice must be an integer string; a value such as "6.00" makes parseInt throw
        // NumberFormatException before doPay is reached.
        payParams.setMoney(Integer.parseInt(wmProductData.productPrice));
        payParams.setGoodName(wmProductData.productName);
        payParams.setGoodDesc(wmProductData.productDesc);
        SdkApiManager.getInstance().doPay(wmProductData.activity, payParams, new PayManager.PayCallBackListener() {
            @Override
            public void onPayListener(int code, String data) {
                // Codes not listed here leave the switch with no report to the game.
                switch (code) {
                    case 206:
                        //需要重新登录
                        if (wmLoginCallbackListener != null) {
                            // Code 206 reports through the login listener's loginCancess rather
                            // than through the pay listener.
                            wmLoginCallbackListener.loginCancess("重新登陆");
                        }
                        break;
                    case 1001://支付取消
                    case 1002://支付取消
                    case 1003://支付取消
                        //变更状态
                        if (wmPayCallback != null) {
                            wmPayCallback.payCancel(data);
                        }
                        break;
                    case 1004://支付成功
                        //变更状态
                        if (wmPayCallback != null) {
                            wmPayCallback.paySuccess();
                        }
                        break;
                    case 1005://支付失败
                    case 1006://支付失败
                        //变更状态
                        if (wmPayCallback != null) {
                            // The code goes to payError together with data, so the game can tell
                            // 1005 from 1006.
                            wmPayCallback.payError(code, data);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取渠道特定的参数
     * @param event：事件（登陆，角色选择...）
     * @param serviceJson：事件所带的json数据
     */
    @Override
    public void submitData(String event, String serviceJson, WMSDKCallBack callBack) {
        // The role fields are read from serviceJson under UserExtraData's own field names.
        UserExtraData data = new Gson().fromJson(serviceJson, UserExtraData.class);
        // event replaces any action parsed from the JSON, and the channel user id from login is
        // added; before login that id is null.
        data.setAction(event);
        data.setChannelUserId(sdk_userId);
        SdkApiManager.getInstance().submitExtraData(data);
    }

    /**
     * 获取渠道的设备号
     * @param act
     * @return
     */
    @Override
    public String getChannelDeviceID(Activity act) {
        return "";
    }

    /**
     * 获取渠道自己自己的激活方法
     * @param act
     * @param isActivat
     */
    @Override
    public void wmActivationGame(Activity act, boolean isActivat) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // mActivity is refreshed before the SDK's onCreate so that later callbacks without an
        // activity use the current one.
        this.mActivity = activity;
        SdkApiManager.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // onStart through onDestroy only forward to the SDK's matching method with the activity
        // they are given.
        SdkApiManager.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkApiManager.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SdkApiManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SdkApiManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SdkApiManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SdkApiManager.getInstance().onDestroy(activity);
    }

    @Override
    public String getOnClickMessage() {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Uses mActivity because no activity is passed here; it is the one last stored by
        // initParam, onCreate or exit.
        SdkApiManager.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the same stored activity as onNewIntent, for the same reason.
        SdkApiManager.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed(Activity act) {

    }

    @Override
    public void openUrl(Activity activity, String url) {
        // ACTION_VIEW lets the system choose a handler for the URI, such as a browser;
        // startActivity throws ActivityNotFoundException if no handler exists.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

}
