/*
 * Serves calls from the page loaded in a DWebView inside WebManagerCenterActivity and turns them
 * into SDK actions on payment, account, phone binding, real-name notice, page reload and storage
 * permission. The constructor keeps the page URL and query data from the launching intent, and
 * refreshWebView later reloads from them. zfFinishNotify reads the order that PayHelper stored in
 * ConstantUtils.payParams before the order was created. Most handlers return returnString with
 * their own method name, while the binding and real-name handlers return null.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSbridge extends JSBridgeBase {

    private WebManagerCenterActivity mActivity;
    private JSInterface jsInterface;
    private DWebView mDWebView;
    private String mLoadUrlStr;
    private String params;

    /**
     * The activity must be a WebManagerCenterActivity, because the cast below throws
     * ClassCastException for any other Activity; the base class receives the current Global token,
     * URLs, mobile and logo flag.
     */
    public JSbridge(Activity activity, DWebView dWebView, JSInterface jsInterface,String userId) {
        super(activity, Global.USER_TOKEN, Global.serviceUrl, userId, Global.gameConventionUrl,
                Global.childRuleUrl, Global.userPrivacyAgreementUrl, Global.userAgreementUrl, Global.userMobile,Global.isShowLogo);
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        params = activity.getIntent().getStringExtra("data");
        mActivity = (WebManagerCenterActivity) activity;
        mDWebView = dWebView;
        this.jsInterface = jsInterface;
    }

    /**
     * Expects JSON with a required "state" string and optional "orderId" and "money"; a missing
     * state makes getString throw JSONException.
     */
    public String zfFinishNotify(String params) throws JSONException {
        if (TextUtils.isEmpty(params)) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1);
        }
        JSONObject object = new JSONObject(params);
        String state = object.getString("state");
        String id = object.optString("orderId");
        String price = object.optString("money");

        LogUtils.e("zfFinish=" + params);
        // Only state 2 records a purchase, e.g. {"state":"2","orderId":"","money":"6"} reports 6.0
        // with order id "0", while a non-numeric state throws NumberFormatException.
        if (!TextUtils.isEmpty(state) && 2 == Integer.parseInt(state)) {
            LogUtils.d("success orderId=" + id + " money= " + price);
            String updateId = TextUtils.isEmpty(id) ? "0" : id;
            float money = TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
            StatisticsTools.purchase(true, money, updateId);
            // The analytics point is sent only if PayHelper stored an order earlier in this
            // process; role, server and goods fields come from that order, while order id and
            // money come from the page.
            if (ConstantUtils.payParams != null) {
                ActionData actionData = new ActionData("EV-Zf", String.valueOf(ConstantUtils.payParams.getUserId()),
                        ConstantUtils.payParams.getRoleId(), ConstantUtils.payParams.getRoleName(),
                        ConstantUtils.payParams.getServerId(), ConstantUtils.payParams.getServerName(),
                        id, money, ConstantUtils.payParams.getCpOrderId(), ConstantUtils.payParams.getRolePower(),
                        ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getRoleVip(),
                        ConstantUtils.payParams.getGoodId(), ConstantUtils.payParams.getRoleLevel());
                CommonUtils.doPointActionData(mActivity, actionData);
            }
        }
        // Every state, not only 2, is passed to PayManager's callback, and the web activity is
        // closed afterwards.
        PayManager.getInstance().payCallbackHandler(mActivity, Integer.parseInt(state));
        mActivity.finish();
        return returnString("zfFinishNotify");
    }

    /**
     * "statusCode" must be a numeric string, since it is parsed to an int for the notice view.
     */
    public String tokenInvalid(String params) throws JSONException {
        JSONObject object = new JSONObject(params);
        String statusCode = object.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenInvalid");
    }

    /**
     * The account switch starts from the web activity, which is then closed so the page does not
     * stay on top.
     */
    public String switchAccount() throws JSONException {
        LoginManager.getInstance().switchAccount(mActivity);
        mActivity.finish();
        return returnString("switchAccount");
    }

    public String bindPhone() throws JSONException {
        // Clears the stored bind-phone callback before opening the binding screen, which leaves
        // the web page open.
        LoginManager.getInstance().setBindPhoneCallBackNull();
        LoginManager.getInstance().gotoBindPhone(mActivity);
        return null;
    }

    public String gotoAuthRealNameAuth() throws JSONException {
        AntiAddictionManager.getInstance().showNoticeView(mActivity);
        return null;
    }

    /**
     * Updates the stored user name only for the saved account whose token equals
     * Constant.USER_TOKEN and only if it logged in by mobile code or one-key mobile; the loop
     * stops at the first such match.
     */
    public String changeBindPhone(String params) throws JSONException {
        JSONObject object = new JSONObject(params);
        String newPhone = object.getString("newPhone");
        // An empty new phone changes nothing but still acknowledges the call.
        if (!TextUtils.isEmpty(newPhone)) {
            //更新手机号码为绑定新手机号码
            ArrayList<DBHelper.SdkAccount> dbaccounts = AccountHelper.getDbAccountsList(mActivity);
            for (DBHelper.SdkAccount sdkAccount : dbaccounts) {
                if (sdkAccount.userToken.equals(Constant.USER_TOKEN)) {
                    if (sdkAccount.loginType == LoginType.MOBILE_CODE_LOGIN_TYPE
                            || sdkAccount.loginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {
                        sdkAccount.userName = newPhone;
                        DBHelper.getDatabaseInstance(mActivity).updateAccount(sdkAccount);
                        LogUtils.i("changBindPhone update success newPhone==" + newPhone);
                        break;
                    }
                }
            }
        }
        return returnString("changeBindPhone");
    }

    @Override
    public void bottomButtonCall(String pageCode) {
        // Records the page code as the activity's event name and the current time as its start
        // time.
        mActivity.setEventName(pageCode);
        mActivity.setStartTime(System.currentTimeMillis());
    }

    public String refreshWebView() throws JSONException {
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String fullPath = mLoadUrlStr;
            if (!TextUtils.isEmpty(params)) {
                fullPath = mLoadUrlStr + "?" + params;
            }
            mDWebView.loadUrl(fullPath);
        }
        return returnString("refreshWebView");
    }

    public String getPhotoLibraryStatus() throws JSONException {
        // Status stays 0 when there is no activity; 3 means WRITE_EXTERNAL_STORAGE is granted (or
        // API below 23), and 2 means not granted.
        int state = 0;
        if (mActivity != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    // 已允许
                    state = 3;
                } else {
                    // 拒绝  未询问
                    state = 2;

                }
            } else {
                //Android 6.0 以下 默认允许
                state = 3;
            }
        }

        // The reply has the form
        // {"method":"getPhotoLibraryStatus","platform":"1","content":{"status":3}}.
        JSONObject content = new JSONObject();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("status", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.put("method", "getPhotoLibraryStatus");
        content.put("platform", "1");
        content.put("content", object);
        return content.toString();
    }
}
