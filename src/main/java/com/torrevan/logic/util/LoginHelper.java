/*
 * Static helpers that send each login, registration, verification-code, phone-binding and privacy
 * request through the RequestHttp singleton, with a Gson-serialised body, and handle the
 * GsonCallback result. Every successful login ends in LoginUtils.setLoginResult, which gets an
 * account name and a LoginType constant, while most failures go to LoginUtils.onFailed with the
 * server code and message. WeChat login chains three requests: getWeChatToken trades a code for an
 * access token, getWeChatUserInfo fetches the nickname, and sendWeChatLogin posts the open id.
 * Global.isTouristLogin is shared state: tourist logins set it, and changeTouristToPhone clears it
 * after a tourist binds a phone number.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.AccountPsdRegister;
import com.torrevan.logic.login.bean.request.BindPhoneCodeBean;
import com.torrevan.logic.login.bean.request.GetTipsPrivacyBean;
import com.torrevan.logic.login.bean.request.OneKeyLogin;
import com.torrevan.logic.login.bean.request.PhoneCodeLogin;
import com.torrevan.logic.login.bean.request.QqLoginBean;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.request.UpdateAgreePrivacyBean;
import com.torrevan.logic.login.bean.request.WeChatLoginBean;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.WeChatAccountBean;
import com.torrevan.logic.login.bean.response.WeChatUserInfoBean;
import com.torrevan.logic.login.ui.dialog.LoginAutoLoginDialog;
import com.torrevan.logic.login.ui.view.CheckCodeView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginViewManager;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.eventlog.StatisticsTools;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.ArrayList;

/**
 * Holds no instance state; every method is static, and each request's outcome comes back through
 * the callbacks passed to RequestHttp.
 */
public class LoginHelper {

    /**
     * Prefix of the WeChat user-info endpoint; getWeChatToken appends the access token, then
     * "&openid=" and the open id, before passing the URL to getWeChatUserInfo.
     */
    private static final String USERINFOURL = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    /**
     * 前端注册账号密码
     */

    public static void requestRegisterAccountPsd(Context mActivity, String account, String psd) {
        // The credentials go into the nested bean, and the outer AccountPsdRegister wraps it; Gson
        // serialises the outer object as the POST body.
        AccountPsdRegister.AccountPsdRegisterBean registerBean = new AccountPsdRegister.AccountPsdRegisterBean(account, psd);
        AccountPsdRegister request = new AccountPsdRegister(registerBean);

        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.ACCOUNT_PSD, new Gson().toJson(request), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                //注册成功
                StatisticsTools.register("Account");
                // Records the registration for statistics before the UI changes, so these events
                // fire only when the server reports success.
                CommonUtils.doPointActionData(mActivity, new ActionData("EV-Register", ""));
                // The new account and password are packed as a JSON string tagged "register" and
                // handed to the COMMONSTATEVIEW page, so that view gets the plain credentials.
                JsonObject register = new JsonObject();
                register.addProperty("type", "register");
                register.addProperty("account", account);
                register.addProperty("psd", psd);
                LoginViewManager.getInstance().addView(LoginType.COMMONSTATEVIEW, register.toString());
            }

            @Override
            public void onFailure(ResultBean e) {
                // A null failure bean returns silently, so the user sees no error in that case.
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 前端登录账号密码
     */
    public static void requestLoginAccountPsd(Context mActivity, String inputAccountStr, String inputPsdStr) {
        // Login reuses the register bean types; only the endpoint differs, ACCOUNT_PSD_LOGIN
        // instead of ACCOUNT_PSD.
        AccountPsdRegister.AccountPsdRegisterBean loginBean = new AccountPsdRegister.AccountPsdRegisterBean(inputAccountStr, inputPsdStr);
        AccountPsdRegister request = new AccountPsdRegister(loginBean);

        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.ACCOUNT_PSD_LOGIN, new Gson().toJson(request), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // The account name stored with the result is the text the user typed, not a value
                // from the response.
                LoginUtils.setLoginResult(inputAccountStr, LoginType.ACCOUNT_PSD_LOGIN_TYPE, result.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 前端游戏内的token登录
     */
    public static void tokenLogin(Context mActivity, String tokenStr, String mUserAccountNameStr, int mLoginType, LoginAutoLoginDialog.CallFinishDialog callFinishDialog) {
        // The body is an empty MRequestBase; the identity comes from tokenStr, which goes to the
        // token variant of the POST.
        MRequestBase requestBase = new MRequestBase();
        RequestHttp.getInstance().doHttpActionWithPostToken(mActivity, tokenStr, URLConstant.TOKEN_LOGIN, new Gson().toJson(requestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // The tourist flag is set before setLoginResult runs, so it is already true while
                // the result is stored.
                if (LoginType.TOURIST_LOGIN_TYPE == mLoginType) {
                    Global.isTouristLogin = true;
                }
                LoginUtils.setLoginResult(mUserAccountNameStr, mLoginType, result.getData());
                // The dialog callback runs after success and after any non-null failure; a null
                // failure bean returns before either call.
                callFinishDialog.result();
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e == null) {
                    return;
                }
                LogUtils.e("自动登录失败： code: " + e.getCode() + " ,msg:" + e.getMsg());
                // For codes 1101, 1102 or 1103 the login container opens on the history-account
                // page instead of showing an error; any other code goes to onFailed.
                if (1101 == e.getCode() || 1102 == e.getCode() || 1103 == e.getCode()) {
                    LoginViewManager.getInstance().launchLoginContainerView(mActivity, LoginType.HISTORY_ACCOUNT_LOGIN_TYPE);
                } else {
                    LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
                }
                callFinishDialog.result();
            }
        });
    }
    /**
     * 历史账号的token登录
     */
    public static void tokenLoginForHistory(Context context, DBHelper.SdkAccount mAccountBean, HistoryView.HistoryAccountCallBack historyAccountCallBack) {
        MRequestBase requestBase = new MRequestBase();
        // Logs in with the token saved for this history account, and on success stores the saved
        // userName and loginType rather than values from the response.
        RequestHttp.getInstance().doHttpActionWithPostToken(context, mAccountBean.userToken, URLConstant.TOKEN_LOGIN, new Gson().toJson(requestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                LoginUtils.setLoginResult(mAccountBean.userName, mAccountBean.loginType, result.getData());
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e == null) {
                    return;
                }
                // The same three codes hand control back through historyAccountCallBack instead of
                // showing an error message.
                if (1101 == e.getCode() || 1102 == e.getCode() || 1103 == e.getCode()) {
                    historyAccountCallBack.result();
                } else {
                    LoginUtils.onFailed(context, e.getCode(), e.getMsg());
                }
            }
        });
    }

    /**
     * 前端游客登录
     */
    public static void touristLogin(Context mActivity, String productUserId) {
        // The product user id is the only input sent for a tourist login.
        TouristLogin.VisitorAccountParamsBean visitorAccountParamsBean = new TouristLogin.VisitorAccountParamsBean(productUserId);
        TouristLogin touristLogin = new TouristLogin(visitorAccountParamsBean);

        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.TOURIST_LOGIN, new Gson().toJson(touristLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // Marks the session as tourist so that a later bindPhoneNum converts the stored
                // tourist account.
                Global.isTouristLogin = true;
                // Tourist logins have no account name, so an empty string is stored.
                LoginUtils.setLoginResult("", LoginType.TOURIST_LOGIN_TYPE, result.getData());
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 前端手机号登录
     */
    public static void phoneCodeLogin(Context mActivity, String phoneNumber, String codeStr, CheckCodeView.CodeFinishCallBack codeFinishCallBack) {
        // Phone number and verification code are wrapped the same way as the other login beans.
        PhoneCodeLogin.MobileAccountParamsBean mobileAccountParamsBean = new PhoneCodeLogin.MobileAccountParamsBean(phoneNumber, codeStr);
        PhoneCodeLogin phoneCodeLogin = new PhoneCodeLogin(mobileAccountParamsBean);
        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.PHONE_VERIFY_CODE_LOGIN, new Gson().toJson(phoneCodeLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                LoginUtils.setLoginResult(phoneNumber, LoginType.MOBILE_CODE_LOGIN_TYPE, result.getData());
                // result(1) tells the caller the code login succeeded; the callback may be null.
                if (codeFinishCallBack != null) {
                    codeFinishCallBack.result(1);
                }
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
                // After onFailed shows the error, result(0) is sent when the code is not 200 or
                // the data is null; for example, code 1001 with any data sends 0.
                if (e.getCode() != 200 || e.getData() == null) {
                    if (codeFinishCallBack != null) {
                        codeFinishCallBack.result(0);
                    }
                }
            }
        });
    }

    /**
     * 前端处理一键登录数据上传
     */
    public static void oneKeyLogin(Context context, String tokenStr, PhoneNumberAuthHelper aliLoginView) {
        // The token comes from the phone-number auth SDK's one-key flow and is the only value
        // posted.
        OneKeyLogin.OneKeyParamsBean oneKeyParamsBean = new OneKeyLogin.OneKeyParamsBean(tokenStr);
        OneKeyLogin oneKeyLogin = new OneKeyLogin(oneKeyParamsBean);
        RequestHttp.getInstance().doHttpActionWithPost(context, URLConstant.ONE_KEY_LOGIN, new Gson().toJson(oneKeyLogin), true, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // The SDK's login page is closed first, then the mobile number from the response
                // data is stored as the account name.
                aliLoginView.quitLoginPage();
                LoginUtils.setLoginResult(result.getData().getMobile(), LoginType.ONE_KEY_MOBILE_LOGIN_TYPE, result.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(context, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 后台qq登录
     */
    public static void qqLoginServer(Activity mActivity, String mNickNameStr, String... params) {
        //只传第一个参数
        QqLoginBean.QqAccountParamsBean qqAccountParamsBean = new QqLoginBean.QqAccountParamsBean(params[0]);
        // Only params[0] was read above, so any further values are ignored, and callers must pass
        // at least one.
        QqLoginBean qqLoginBean = new QqLoginBean(qqAccountParamsBean);

        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.QQ_LOGIN, new Gson().toJson(qqLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // The nickname passed in by the caller is stored as the account name.
                LoginUtils.setLoginResult(mNickNameStr, LoginType.QQ_LOGIN_TYPE, result.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 用code获取微信access_token和openid
     */
    public static void getWeChatToken(Activity mActivity, String codeStr, String tokenUrl) {
        if (!TextUtils.isEmpty(codeStr) || mActivity != null) {
            // App id, secret, code and grant type are appended straight to tokenUrl, so tokenUrl
            // must already end with the query key for the app id.
            final String weChatUrl = tokenUrl + Global.WECHAT_APPID + "&secret=" + Global.WEIXIN_SECRET + "&code=" + codeStr + "&grant_type=authorization_code";
            // Only tokenUrl is logged, not the full weChatUrl with its secret and code.
            LogUtils.i("wechat_url" + tokenUrl);
            RequestHttp.getInstance().doHttpActionWithGet(mActivity, weChatUrl, new GsonCallback<WeChatAccountBean>() {

                @Override
                public void onFinish(WeChatAccountBean result) {
                    LogUtils.d("wechatResult=" + result);
                    // A null response ends the chain here with no callback to the game.
                    if (result == null) {
                        return;
                    }
                    try {
                        // An empty access token is reported to the game callback as -1 and stops
                        // the chain before the user-info request.
                        if (TextUtils.isEmpty(result.getAccess_token())) {
                            LoginManager.getInstance().getIGameCallBack().onFailure(-1, "登录异常");
                            return;
                        }

                        // The token bean is passed along so that sendWeChatLogin can read the
                        // openid and unionid once the nickname arrives.
                        String weChatUserInfoUrl = USERINFOURL + result.getAccess_token() + "&openid=" + result.getOpenid();
                        getWeChatUserInfo(mActivity, weChatUserInfoUrl, result);
                    } catch (Exception e) {
                        LogUtils.d(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(WeChatAccountBean e) {
                    // A failed token request is only logged; the game callback is not told.
                    LogUtils.d("weChatLoginGetToken=" + e);
                }
            });
        }
    }

    /**
     * Second step of the WeChat chain: the user-info result adds only the nickname, and the open
     * id and union id still come from weChatAccountBean.
     */
    public static void getWeChatUserInfo(Activity mActivity, String userInfoUrl, WeChatAccountBean weChatAccountBean) {
        LogUtils.d("weChatInfoUrl=" + userInfoUrl);
        RequestHttp.getInstance().doHttpActionWithGet(mActivity, userInfoUrl, new GsonCallback<WeChatUserInfoBean>() {

            @Override
            public void onFinish(WeChatUserInfoBean result) {
                LogUtils.d("weChatInfo=" + result);
                if (result == null) {
                    return;
                }

                // The nickname from the user-info response becomes the account name stored on
                // login.
                sendWeChatLogin(mActivity, result.getNickname(), weChatAccountBean);
            }

            @Override
            public void onFailure(WeChatUserInfoBean e) {
                // A failed nickname request is only logged, so the WeChat login is never sent.
                LogUtils.d("获取用户昵称失败=" + e);
            }
        });
    }

    /**
     * 前端发送微信登录请求
     */
    public static void sendWeChatLogin(Activity mActivity, String mNickNameStr, WeChatAccountBean weChatAccountBean) {
        // A null token bean does nothing, and an empty open id returns before posting; the union
        // id is sent without a check.
        if (weChatAccountBean != null) {
            String openIdStr = weChatAccountBean.getOpenid();
            String uniondidStr = weChatAccountBean.getUnionid();
            LogUtils.d("openId=" + openIdStr);
            if (TextUtils.isEmpty(openIdStr)) {
                return;
            }
            WeChatLoginBean.WechatAccountParamsBean accountParamsBean = new WeChatLoginBean.WechatAccountParamsBean(openIdStr, uniondidStr);
            WeChatLoginBean weChatLoginBean = new WeChatLoginBean(accountParamsBean);

            RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.WECHAT_LOGIN, new Gson().toJson(weChatLoginBean), true, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
                @Override
                public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                    // On success the WeChat nickname is stored as the account name with
                    // WECHAT_LOGIN_TYPE.
                    LoginUtils.setLoginResult(mNickNameStr, LoginType.WECHAT_LOGIN_TYPE, result.getData());
                }

                @Override
                public void onFailure(ResultBean e) {
                    if (e == null) {
                        return;
                    }
                    LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
                }
            });
        }
    }

    /**
     * 发送验证码
     */
    public static void sendCode(Context mContext, SendVerifyCode verifyCode, int codeType, CheckCodeView.CodeFinishCallBack codeFinishCallBack) {
        // The caller builds verifyCode; on success codeType is echoed to the callback so the
        // caller knows which kind of code was sent.
        RequestHttp.getInstance().doHttpActionWithPost(mContext, URLConstant.SEND_VERIFY_CODE, new Gson().toJson(verifyCode), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                if (codeFinishCallBack != null) {
                    codeFinishCallBack.result(codeType);
                }
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mContext, e.getCode(), e.getMsg());
            }
        });
    }

    /**
     * 前端验证码绑定手机号
     */
    public static void bindPhoneNum(Context mActivity, String mobileStr, String codeStr, CheckCodeView.CodeFinishCallBack codeFinishCallBack) {
        BindPhoneCodeBean.MobileAccountParamsBean mobileAccountParamsBean = new BindPhoneCodeBean.MobileAccountParamsBean(mobileStr, codeStr);
        BindPhoneCodeBean bindPhoneCodeBean = new BindPhoneCodeBean(mobileAccountParamsBean);
        RequestHttp.getInstance().doHttpActionWithPost(mActivity, URLConstant.BIND_PHONE_NUM, new Gson().toJson(bindPhoneCodeBean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                // Only tourist sessions rewrite the stored account; other sessions keep their
                // local account entry unchanged.
                if (Global.isTouristLogin) {
                    changeTouristToPhone(mActivity, mobileStr);
                }
                // 绑定手机结果回调
                if (LoginManager.getInstance().getBindPhoneCallBack() != null) {
                    // Both bind-phone callbacks on LoginManager are optional and each is checked
                    // for null before it is called.
                    LoginManager.getInstance().getBindPhoneCallBack().state();
                }
                if (LoginManager.getInstance().getBindPhoneCallBack2CP() != null) {
                    // The second callback gets a result object with the bound flag set and the
                    // bound number.
                    BindPhoneResult bindPhoneResult = new BindPhoneResult();
                    bindPhoneResult.setBindPhone(true);
                    bindPhoneResult.setBindPhoneNumber(mobileStr);
                    LoginManager.getInstance().getBindPhoneCallBack2CP().onSuccess(bindPhoneResult);
                }
                // The web page is notified with "1" for a bound phone, before the login views are
                // cleared and the caller's callback runs.
                LoginUtils.callWebBindPhoneState(mActivity, "1"); // h5页面通知
                LoginViewManager.getInstance().clear();
                if (codeFinishCallBack != null) {
                    codeFinishCallBack.result(1);
                }
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e == null) {
                    return;
                }
                LoginUtils.onFailed(mActivity, e.getCode(), e.getMsg());
                // The same rule as phoneCodeLogin: result(0) is sent after onFailed when the code
                // is not 200 or the data is null.
                if (e.getCode() != 200 || e.getData() == null) {
                    if (codeFinishCallBack != null) {
                        codeFinishCallBack.result(0);
                    }
                }
            }
        });
    }

    /**
     * 游客绑定手机号，绑定成功后需更新本地账号数据
     */
    private static void changeTouristToPhone(Context mActivity, String mobileStr) {
        // Scans the stored accounts and rewrites only the first tourist entry with the mobile as
        // its name and MOBILE_CODE_LOGIN_TYPE, keeping its id, token, privacy flag and last-login
        // time.
        try {
            ArrayList<DBHelper.SdkAccount> mAccountList = AccountHelper.getDbAccountsList(mActivity);
            if (mAccountList.size() > 0) {
                for (int i = 0; i < mAccountList.size(); i++) {
                    if (mAccountList.get(i).loginType == LoginType.TOURIST_LOGIN_TYPE) {
                        DBHelper.SdkAccount accountBean = mAccountList.get(i);
                        // The loaded bean's type is changed as well as the stored record;
                        // updateAccount receives the type directly.
                        accountBean.loginType = LoginType.MOBILE_CODE_LOGIN_TYPE;
                        AccountHelper.updateAccount(mActivity, mobileStr, accountBean.userId, accountBean.userToken,
                                LoginType.MOBILE_CODE_LOGIN_TYPE, accountBean.isAgreementPrivacy, accountBean.lastLoginTime);
                        // The flag clears only when a tourist entry is found; if the list has
                        // none, Global.isTouristLogin stays true.
                        Global.isTouristLogin = false;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception still clears the tourist flag, so the session is no longer treated as
            // tourist even though the stored entry may be unchanged.
            Global.isTouristLogin = false;
            e.printStackTrace();
        }
    }

    /**
     * 上报隐私协议同意
     */
    public static void updateAgreePrivacy(Activity activity, int agreePrivacy) {
        // Without an activity nothing is sent and the call only logs an error.
        if (activity == null) {
            LogUtils.e("updateAgreePrivacy activity is null");
            return;
        }
        UpdateAgreePrivacyBean updateAgreePrivacyBean = new UpdateAgreePrivacyBean();
        // agreePrivacy is sent as given; this method neither checks nor maps the value.
        updateAgreePrivacyBean.setAgreeAgreement(agreePrivacy);
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.UPDATE_AGREE_PRIVACY, new Gson().toJson(updateAgreePrivacyBean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                // Success and failure are both only logged; the caller gets no result from this
                // report.
                if (result != null) {
                    LogUtils.i("隐私协议同意上报成功，状态码：" + result.getCode() + " msg=" + result.getMsg());
                }
            }

            @Override
            public void onFailure(ResultBean e) {
                if (e != null) {
                    LogUtils.i("隐私协议同意上报失败，状态码：" + e.getCode() + " msg=" + e.getMsg());
                }
            }
        });
    }

    /**
     * 获取文本信息接口
     */
    public static void getPrivacyText(Activity activity, IGameCallBack<GetPrivacyTextBean> callBack) {
        if (activity == null) {
            LogUtils.e("getPrivacyText activity is null");
            return;
        }
        GetTipsPrivacyBean tipsPrivacyBean = new GetTipsPrivacyBean();
        // The common block carries only the app's package name; every other field is empty, null
        // or false.
        CommonBean commonBean = new CommonBean("", activity.getPackageName(), "", "", null, false, "");
        tipsPrivacyBean.setCommon(commonBean);
        RequestHttp.getInstance().doHttpActionWithPost(activity, URLConstant.GET_PRIVACY_TEXT, new Gson().toJson(tipsPrivacyBean), new GsonCallback<ResultBean<GetPrivacyTextBean>>() {
            @Override
            public void onFinish(ResultBean<GetPrivacyTextBean> result) {
                LogUtils.d("获取文本信息成功");
                // A null success result logs success but never calls callBack, so the caller gets
                // no answer.
                if (result != null) {
                    callBack.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(ResultBean<GetPrivacyTextBean> e) {
                if (e != null) {
                    LogUtils.e("获取文本信息失败，状态码：" + e.getCode() + " msg=" + e.getMsg());
                }
                // Failure always reaches callBack as -1 with a fixed message, even when the
                // failure bean is null.
                callBack.onFailure(-1, "接口获取文本信息失败");
            }
        });
    }
}
